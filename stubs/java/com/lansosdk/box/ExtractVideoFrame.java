/*
 * Stand-in for the LanSong video SDK's frame extractor (com.lansosdk.box, not available): takes
 * the first frame of the video with the platform's MediaMetadataRetriever (scaled to the size set
 * by setBitmapWH, if any) on a worker thread and hands it to the listener on the main thread. A
 * video whose frame cannot be read (no decoder) gives a blank (transparent) frame of that size (720x720
 * when none is set).
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class ExtractVideoFrame {

    private final String videoPath;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int bitmapWidth;
    private int bitmapHeight;
    private onExtractVideoFrameProgressListener listener;
    private volatile boolean stopped;

    public ExtractVideoFrame(Context context, String videoPath) {
        this.videoPath = videoPath;
    }

    public void setBitmapWH(int width, int height) {
        this.bitmapWidth = width;
        this.bitmapHeight = height;
    }

    public void setOnExtractProgressListener(onExtractVideoFrameProgressListener listener) {
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap read = readFirstFrame();
                final Bitmap frame = read != null ? read : Bitmap.createBitmap(bitmapWidth > 0 ? bitmapWidth : 720,
                        bitmapHeight > 0 ? bitmapHeight : 720, Bitmap.Config.ARGB_8888);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!stopped && listener != null) {
                            listener.onExtractBitmap(frame, 0);
                        }
                    }
                });
            }
        }, "ExtractVideoFrame").start();
    }

    /** No frame is handed on after this. */
    public void stop() {
        stopped = true;
    }

    private Bitmap readFirstFrame() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null && bitmapWidth > 0 && bitmapHeight > 0) {
                frame = Bitmap.createScaledBitmap(frame, bitmapWidth, bitmapHeight, true);
            }
            return frame;
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
                // Nothing is left to free.
            }
        }
    }
}
