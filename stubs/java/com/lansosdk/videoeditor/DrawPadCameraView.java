/*
 * Stand-in for the LanSong video SDK's camera recording view (com.lansosdk.videoeditor, not
 * available). There is no camera here, so the view shows nothing and keeps the recorder's state:
 * setupDrawpad() starts the pad (with a CameraLayer), segmentStart()/segmentStop() time a segment
 * and report its length to the progress listener every 100 ms; each segment's file holds only a
 * line with its length (there is no encoder); toggleSnatShot() hands the snapshot listener a blank grey
 * picture of the encode size. The view-available listener is called once the view is attached.
 */
package com.lansosdk.videoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.FileWriter;
import java.io.IOException;

import com.lansosdk.box.CameraLayer;
import com.lansosdk.box.DrawPad;
import com.lansosdk.box.onDrawPadProgressListener;
import com.lansosdk.box.onDrawPadSnapShotListener;

public class DrawPadCameraView extends FrameLayout {

    public interface onViewAvailable {

        void viewAvailable(DrawPadCameraView v);
    }

    private static final long PROGRESS_INTERVAL_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DrawPad drawPad = new DrawPad();
    private CameraLayer cameraLayer;
    private onDrawPadProgressListener progressListener;
    private onDrawPadSnapShotListener snapShotListener;
    private onViewAvailable viewAvailableListener;
    private int encodeWidth = 720;
    private int encodeHeight = 720;
    private boolean running;
    private boolean recording;
    private long segmentStartMs;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (recording && progressListener != null) {
                progressListener.onProgress(drawPad, (SystemClock.uptimeMillis() - segmentStartMs) * 1000);
            }
            if (recording) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public DrawPadCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Size of the recorded picture; bit rate, frame rate and the encoder's file are not used here. */
    public void setRealEncodeEnable(int width, int height, int bitRate, int frameRate, String encodePath) {
        this.encodeWidth = width;
        this.encodeHeight = height;
    }

    /** There is no camera and there are no filters here. */
    public void setCameraParam(boolean front, Object filter, boolean beautiful) {
    }

    public void setOnDrawPadProgressListener(onDrawPadProgressListener listener) {
        this.progressListener = listener;
    }

    public void setOnDrawPadSnapShotListener(onDrawPadSnapShotListener listener) {
        this.snapShotListener = listener;
    }

    public void setOnViewAvailable(onViewAvailable listener) {
        this.viewAvailableListener = listener;
        if (isAttachedToWindow()) {
            postViewAvailable();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postViewAvailable();
    }

    private void postViewAvailable() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (viewAvailableListener != null) {
                    viewAvailableListener.viewAvailable(DrawPadCameraView.this);
                }
            }
        });
    }

    /** Starts the pad; false when it already runs. */
    public boolean setupDrawpad() {
        if (running) {
            return false;
        }
        running = true;
        cameraLayer = new CameraLayer();
        return true;
    }

    public CameraLayer getCameraLayer() {
        return cameraLayer;
    }

    /** There is no preview here. */
    public void startPreview() {
    }

    public void pausePreview() {
    }

    public void resumePreview() {
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isRecording() {
        return recording;
    }

    /** No sound is recorded here. */
    public void setRecordMic(boolean recordMic) {
    }

    public void segmentStart() {
        if (!running || recording) {
            return;
        }
        recording = true;
        segmentStartMs = SystemClock.uptimeMillis();
        handler.postDelayed(progressTick, PROGRESS_INTERVAL_MS);
    }

    /** Ends the segment and returns its file path (no file is written here). */
    public String segmentStop() {
        recording = false;
        handler.removeCallbacks(progressTick);
        String path = LanSongFileUtil.newMp4PathInBox();
        try (FileWriter out = new FileWriter(path)) {
            out.write("segment " + (SystemClock.uptimeMillis() - segmentStartMs) + " ms\n");
        } catch (IOException e) {
            // The path then names no file, as after a failed recording.
        }
        return path;
    }

    /** Same as segmentStop(); the flag is not used here. */
    public String segmentStop(boolean flag) {
        return segmentStop();
    }

    public void stopDrawPad() {
        if (recording) {
            segmentStop();
        }
        running = false;
    }

    /** Takes a picture while the pad runs: a blank grey frame, since there is no camera. */
    public void toggleSnatShot() {
        if (!running || snapShotListener == null) {
            return;
        }
        final Bitmap picture = Bitmap.createBitmap(encodeWidth, encodeHeight, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        handler.post(new Runnable() {
            @Override
            public void run() {
                snapShotListener.onSnapShot(drawPad, picture);
            }
        });
    }
}
