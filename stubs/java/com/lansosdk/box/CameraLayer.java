/*
 * Stand-in for the LanSong video SDK's camera layer (com.lansosdk.box, not available): which
 * camera and whether the flash is on. No camera is driven here, so switching only changes this
 * state.
 */
package com.lansosdk.box;

import android.hardware.Camera;

public class CameraLayer {

    private boolean frontCamera;
    private boolean flashOn;

    public CameraLayer(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }

    /** Whether the device has a front camera. */
    public static boolean isSupportFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return true;
            }
        }
        return false;
    }

    public void changeCamera() {
        frontCamera = !frontCamera;
    }

    public void changeFlash() {
        flashOn = !flashOn;
    }
}
