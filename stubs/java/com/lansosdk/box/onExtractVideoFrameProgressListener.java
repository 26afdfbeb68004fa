/*
 * Stand-in for the LanSong video SDK's frame listener (com.lansosdk.box, not available): receives
 * each frame ExtractVideoFrame takes from a video, with its time in microseconds.
 */
package com.lansosdk.box;

import android.graphics.Bitmap;

public interface onExtractVideoFrameProgressListener {

    void onExtractBitmap(Bitmap bmp, long ptsUs);
}
