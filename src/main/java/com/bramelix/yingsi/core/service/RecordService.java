/*
 * On creation it starts a HandlerThread at foreground priority and creates a MediaRecorder, with
 * the recording flag false. On destruction it quits the thread and releases the recorder, setting
 * both fields to null. Binding returns a RecordBinder with no members of its own, and start
 * commands request sticky restart.
 */
package com.bramelix.yingsi.core.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;

import java.text.SimpleDateFormat;

public class RecordService extends Service {

    private int videoWidth = 369;
    private int videoHeight = 540;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

    private MediaRecorder mediaRecorder;
    private boolean mediaRecorderRecording;
    private HandlerThread handlerThread;

    public class RecordBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return new RecordBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handlerThread = new HandlerThread("service_thread", Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.start();
        mediaRecorderRecording = false;
        mediaRecorder = new MediaRecorder();
    }

    @Override
    public void onDestroy() {
        // Each field is set to null after it is shut down, so a later onDestroy skips it.
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
        super.onDestroy();
    }

    private boolean prepared = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }
}
