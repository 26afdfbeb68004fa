/*
 * A square FrameLayout that shows a larger video texture child and lets the user drag it to choose
 * which square of the frame to keep, tracking that square in video pixels. setVideoSize sets the
 * size and a default crop, and setInitCropRect restores a saved crop by translating the texture.
 * Each touch move pans the texture within its bounds and updates the crop, and lifting the finger
 * reports a copy of the crop to the listener. The child is looked up by R.id.texture_view on first
 * use.
 */
package com.bramelix.yingsi.ui.activitys.publish.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.bramelix.yingsi.R;

public class SquareVideoViewContainer extends FrameLayout {
    private static final String TAG = "SquareVideoView";
    private TextureView mTextureView;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private ViewPager mViewPager;

    private float lastx, lasty;
    /**
     * The crop square is in video pixels, not view pixels, and stays empty until setVideoSize or
     * setInitCropRect fills it.
     */
    private Rect mCropRect = new Rect();
    private CropRectChangeListener mCropRectChangeListener;

    public SquareVideoViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void ensureTextureView() {
        if (mTextureView == null) {
            mTextureView = findViewById(R.id.texture_view);
        }
    }

    public Rect getCropRect() {
        // Returns a copy, so callers can't change the tracked crop.
        return new Rect(mCropRect);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only landscape video pans sideways, so only then is the ViewPager told not to claim the
        // gesture, which needs setViewPager to have been called first. Returning true routes every
        // touch to onTouchEvent instead of to the children.
        if (mVideoWidth > mVideoHeight) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN | ev.getAction() == MotionEvent.ACTION_MOVE) {
                mViewPager.requestDisallowInterceptTouchEvent(true);
            } else if (ev.getAction() == MotionEvent.ACTION_UP | ev.getAction() == MotionEvent.ACTION_CANCEL) {
                mViewPager.requestDisallowInterceptTouchEvent(false);
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reusing the width spec as the height spec makes the container square.
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ensureTextureView();
        int action = ev.getAction();
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Each ACTION_MOVE measures its delta from this point and then resets it, so
                // panning is incremental.
                lastx = x;
                lasty = y;
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Nothing is reported until a video size is known.
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    if (mCropRectChangeListener != null) {
                        mCropRectChangeListener.onCropRectChanged(new Rect(mCropRect));
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float deltaX = x - lastx;
                float deltaY = y - lasty;
                float curX, curY;
                int left, top, right, bottom;
                Log.d(TAG, "mVideoWidth: " + mVideoWidth + "; mVideoHeight: " + mVideoHeight);
                // A square video matches neither branch, so moves neither pan the texture nor
                // change the crop.
                if (mVideoWidth > mVideoHeight) {
                    int measuredWidth, measuredHeight;
                    measuredWidth = mTextureView.getMeasuredWidth();
                    measuredHeight = mTextureView.getMeasuredHeight();
                    int distance = measuredWidth - measuredHeight;
                    curX = mTextureView.getTranslationX() + deltaX;
                    // The translation stays between -(width - height) and 0, so the texture never
                    // leaves a gap inside the square.
                    if (curX < -distance) {
                        curX = -distance;
                    } else if (curX > 0) {
                        curX = 0;
                    }
                    mTextureView.setTranslationX(curX);
                    // Crop is a square of side mVideoHeight starting at the pan offset scaled
                    // from view pixels to video pixels.
                    int offset = Math.min((int) (Math.abs(curX) * mVideoHeight / measuredHeight),
                            mVideoWidth - mVideoHeight);
                    // For a 1920x1080 video measured at 1920x1080, a curX of -420 gives an offset
                    // of 420 and a crop of (420,0,1500,1080); the min caps the offset at 840.
                    left = offset;
                    top = 0;
                    right = mVideoHeight + left;
                    bottom = mVideoHeight;
                    mCropRect.set(left, top, right, bottom);
                    Log.d(TAG, "crop rect: " + mCropRect.toShortString());
                } else if (mVideoHeight > mVideoWidth) {
                    int measuredWidth, measuredHeight;
                    measuredWidth = mTextureView.getMeasuredWidth();
                    measuredHeight = mTextureView.getMeasuredHeight();
                    Log.d(TAG, "measuredWidth: " + measuredWidth + "; measuredHeight: " + measuredHeight);
                    int distance = measuredHeight - measuredWidth;
                    curY = mTextureView.getTranslationY() + deltaY;
                    if (curY < -distance) {
                        curY = -distance;
                    } else if (curY > 0) {
                        curY = 0;
                    }
                    // This mirrors the landscape case on the y axis: a 720x1280 video measured at
                    // 1080x1920 with a curY of -300 gives an offset of 300*720/1080 = 200 and a
                    // crop of (0,200,720,920), with the offset capped at 560.
                    int offset = Math.min((int) (Math.abs(curY) * mVideoWidth / measuredWidth),
                            mVideoHeight - mVideoWidth);
                    left = 0;
                    top = offset;
                    right = mVideoWidth;
                    bottom = mVideoWidth + top;
                    mCropRect.set(left, top, right, bottom);
                    Log.d(TAG, "crop rect: " + mCropRect.toShortString());
                    mTextureView.setTranslationY(curY);
                }
                lastx = x;
                lasty = y;
                break;
            }
        }
        return true;
    }

    public void setInitCropRect(Rect rect) {
        if (rect != null) {
            mCropRect = new Rect(rect);
            ensureTextureView();
            // The rect is in video pixels; the square container's side is the texture's short side.
            if (mVideoWidth > mVideoHeight) {
                // This is the inverse of the move mapping: a left of 420 in a 1080-wide container
                // for a 1920x1080 video gives a translation of -420. It depends on setVideoSize
                // having stored the size first.
                mTextureView.setTranslationX(-mCropRect.left * getWidth() / (float) mVideoHeight);
            } else {
                mTextureView.setTranslationY(-mCropRect.top * getWidth() / (float) mVideoWidth);
            }
        }
    }

    public void setOnCropRectChangeListener(CropRectChangeListener cropRectChangeListener) {
        mCropRectChangeListener = cropRectChangeListener;
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if (videoWidth != mVideoWidth || videoHeight != mVideoHeight) {
            mVideoWidth = videoWidth;
            mVideoHeight = videoHeight;
            // Only an empty crop gets the default top-left square of the short side, so a crop
            // restored through setInitCropRect survives a later size change.
            if (mCropRect.width() == 0 || mCropRect.height() == 0) {
                if (mVideoHeight > mVideoWidth) {
                    mCropRect.set(0, 0, mVideoWidth, mVideoWidth);
                } else {
                    mCropRect.set(0, 0, mVideoHeight, mVideoHeight);
                }
                requestLayout();
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    public interface CropRectChangeListener {
        void onCropRectChanged(Rect rect);
    }
}
