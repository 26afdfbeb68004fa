/*
 * Sizes a TextureView so that a video's short side fills the screen width and the long side
 * overflows, leaving a parent to crop it. Until setVideoSize supplies dimensions, it lays out as a
 * 16:9 box. setVideoSize stores the new size and requests a fresh layout, and onMeasure then picks
 * its branch from that size.
 */
package com.bramelix.yingsi.ui.activitys.publish.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class CenterCropVideoTextureView extends TextureView {
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private int mScreenWidth;

    public CenterCropVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            // With no video size yet, the height is 9/16 of the given width, so a width of 1080
            // gives a height of 607.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(widthMeasureSpec) * 9 / 16, View.MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            if (mVideoWidth > mVideoHeight) {
                // landscape: height fills the screen width, width keeps the aspect ratio
                int newWidth = mVideoWidth * mScreenWidth / mVideoHeight;
                // A 1920x1080 video on a 1080-pixel screen measures 1920x1080, and the extra width
                // is what the parent pans across.
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(newWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(mScreenWidth, View.MeasureSpec.EXACTLY));
            } else {
                int w = View.MeasureSpec.getSize(widthMeasureSpec);
                // For portrait or square video, the width comes from the parent and the height
                // keeps the ratio: a 720x1280 video at 1080 wide measures 1080x1920.
                int h = mVideoHeight * w / mVideoWidth;
                super.onMeasure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            }
        }
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth != mVideoWidth || videoHeight != mVideoHeight) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            requestLayout();
        }
    }
}
