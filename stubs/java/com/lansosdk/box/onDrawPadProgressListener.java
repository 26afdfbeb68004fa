/*
 * Stand-in for the LanSong video SDK's pad progress listener (com.lansosdk.box, not available):
 * told how long the current recording segment is, in microseconds.
 */
package com.lansosdk.box;

public interface onDrawPadProgressListener {

    void onProgress(DrawPad v, long currentTimeUs);
}
