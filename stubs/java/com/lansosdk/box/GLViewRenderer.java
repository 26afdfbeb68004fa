/*
 * Stand-in for the LanSong video SDK's view renderer (com.lansosdk.box, not available): made for a
 * container of the given size; renders nothing.
 */
package com.lansosdk.box;

import android.content.Context;

public class GLViewRenderer {

    public GLViewRenderer(Context context, int containerWidth, int containerHeight) {
    }
}
