/*
 * Subclass that passes the context and container size unchanged to GLViewRenderer.
 */
package com.lansosdk.box;

import android.content.Context;

public class DrawPadViewRender2 extends GLViewRenderer {

	public DrawPadViewRender2(Context context, int containerWidth, int containerHeight) {
		super(context, containerWidth, containerHeight);
	}
}
