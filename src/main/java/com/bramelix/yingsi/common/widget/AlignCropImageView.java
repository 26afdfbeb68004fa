package com.bramelix.yingsi.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bramelix.yingsi.R;

import java.lang.ref.WeakReference;

/**
 * 实现 ScaleType.CENTER_CROP 类似的效果, 只不过这时, 可以自定义对齐方式: 居上对齐/居中对齐/居下对齐
 */
public class AlignCropImageView extends AppCompatImageView {

    public static final int ALIGN_TOP = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_BOTTOM = 2;
	public static final int ALIGN_NONE = -1;

	/**
	 * Alignment the cached bitmap was rendered with. It starts as ALIGN_NONE, so the first change
	 * of mAlign drops the cache.
	 */
	private int mCurrentAlign = ALIGN_NONE;

	private static final String INSTANCE_STATE = "instance_state";

	private static final String INSTANCE_ALIGN = "instance_align";

	/**
	 * Rendering of the cropped drawable at view size. It is held weakly so memory can be
	 * reclaimed, after which onDraw renders it again.
	 */
	private WeakReference<Bitmap> mWeakBitmap;

	private Drawable mCurrentDrawable;

    /**
     * 设置对齐方式, 默认为居下对齐
     */
    private int mAlign;

    public AlignCropImageView(Context context) {
        this(context, null);
    }

    public AlignCropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlignCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle data = new Bundle();
        // The parent state is wrapped in a Bundle so the alignment travels with it.
        // onRestoreInstanceState unwraps the same two keys.
        data.putParcelable(INSTANCE_STATE, parcelable);
        data.putInt(INSTANCE_ALIGN, mAlign);
        return data;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle data = (Bundle) state;
            // This is restored before super. The next onDraw sees it differ from mCurrentAlign and
            // re-renders.
            mAlign = data.getInt(INSTANCE_ALIGN);
            Parcelable parcelable = data.getParcelable(INSTANCE_STATE);
            super.onRestoreInstanceState(parcelable);
        } else {
            super.onRestoreInstanceState(state);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
	    // A different drawable makes the cached bitmap stale.
	    if (mCurrentDrawable != null && mCurrentDrawable != drawable) {
		    mWeakBitmap = null;
		    mCurrentDrawable = drawable;
	    } else if (mCurrentDrawable == null) {
		    mCurrentDrawable = drawable;
	    }

	    if (mAlign != mCurrentAlign) {
		    mWeakBitmap = null;
		    mCurrentAlign = mAlign;
	    }

	    Bitmap bitmap = null;
	    if (mWeakBitmap != null) {
		    bitmap = mWeakBitmap.get();
	    }
	    // The cache is reused only while it is still reachable, not recycled and matches the view size.
	    if (bitmap != null && !bitmap.isRecycled()
			    && bitmap.getWidth() == getWidth() && bitmap.getHeight() == getHeight()) {
		    canvas.drawBitmap(bitmap, 0, 0, null);
		    return;
	    }

        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        float scaleW, scaleH, scale;
        scaleW = getWidth() * 1.0f / width;
        scaleH = getHeight() * 1.0f / height;
        // The larger ratio makes the drawable cover both sides. A 50x100 drawable in a 200x200
        // view gives scaleW 4, scaleH 2, scale 4, so it is drawn at 200x400.
        scale = Math.max(scaleW, scaleH);
        Canvas bitmapCanvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, (int) (width * scale), (int) (height * scale));
        int count = bitmapCanvas.save();

        float dx, dy;
        // Horizontal placement is always centred; only the vertical offset follows mAlign. In the
        // example dx = 0, and dy is -200 for bottom, -100 for centre and 0 for top.
        dx = (getWidth() - drawable.getBounds().width()) * 0.5f;
        if (mAlign == ALIGN_BOTTOM) {
            dy = getHeight() - drawable.getBounds().height();
        } else if (mAlign == ALIGN_CENTER) {
            dy = (getHeight() - drawable.getBounds().height()) * 0.5f;
        } else if (mAlign == ALIGN_TOP) {
            dy = 0;
        } else {
            // Any other value, including ALIGN_NONE, aligns to the top.
            dy = 0;
        }
        bitmapCanvas.translate(Math.round(dx), Math.round(dy));
        drawable.draw(bitmapCanvas);
        bitmapCanvas.restoreToCount(count);

	    mWeakBitmap = new WeakReference<>(bitmap);
	    canvas.drawBitmap(bitmap, 0, 0, null);
    }

    public int getAlign() {
        return mAlign;
    }

    public void setAlign(int align) {
        this.mAlign = align;
        // onDraw notices the new alignment and drops the cached bitmap.
        invalidate();
    }

    private void initAttrs(Context context, AttributeSet attrs) {
	    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlignCropImageView);
        // Reads the styleable's first entry; bottom alignment when it is unset.
        mAlign = typedArray.getInt(0, ALIGN_BOTTOM);
        typedArray.recycle();
    }
}
