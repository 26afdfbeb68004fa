/*
 * Stand-in for the LanSong video SDK's camera layer (com.lansosdk.box, not available). No camera
 * is driven here, so switching the camera or the flash does nothing.
 */
package com.lansosdk.box;

import android.hardware.Camera;

public class CameraLayer {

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
    }

    public void changeFlash() {
    }
}
