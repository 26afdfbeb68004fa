/*
 * Stand-in for the LanSong video SDK's snapshot listener (com.lansosdk.box, not available):
 * receives the picture taken by DrawPadCameraView.toggleSnatShot().
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

public interface onDrawPadSnapShotListener {

    void onSnapShot(DrawPad v, Bitmap bmp);
}
