/*
 * Stand-in for the LanSong video SDK's editor (com.lansosdk.videoeditor, not available): cutting
 * and cropping video need the SDK's native code, so both report failure (no output path).
 */
package com.lansosdk.videoeditor;

public class VideoEditor {

    /** Null: no cut video is made here. */
    public String executeCutVideo(String videoPath, float startSeconds, float durationSeconds) {
        return null;
    }

    /** Null: no cropped video is made here. */
    public String executeCropVideoFrame(String videoPath, int cropWidth, int cropHeight, int x, int y) {
        return null;
    }
}
