/*
 * Stand-in for the LanSong video SDK's media probe (com.lansosdk.videoeditor, not available):
 * reads a media file's video track facts with the platform's MediaMetadataRetriever. vWidth and
 * vHeight are the stored frame size; getWidth()/getHeight() the size as displayed (a 90 or 270
 * degree rotation swaps them). vDuration is in seconds.
 */
package com.lansosdk.videoeditor;

import android.media.MediaMetadataRetriever;

import java.io.IOException;

public class MediaInfo {

    private final String filePath;
    private boolean haveVideo;
    private int rotation;

    public int vWidth;
    public int vHeight;
    public float vDuration;

    public MediaInfo(String filePath) {
        this.filePath = filePath;
    }

    /** False when the file cannot be read as media. */
    public boolean prepare() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            haveVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO));
            vWidth = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            vHeight = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            rotation = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            vDuration = toInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000f;
            return true;
        } catch (RuntimeException e) {
            return false;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // Nothing is left to free.
            }
        }
    }

    private static int toInt(String value) {
        return value == null ? 0 : Integer.parseInt(value);
    }

    public boolean isHaveVideo() {
        return haveVideo;
    }

    public int getWidth() {
        return rotation == 90 || rotation == 270 ? vHeight : vWidth;
    }

    public int getHeight() {
        return rotation == 90 || rotation == 270 ? vWidth : vHeight;
    }
}
