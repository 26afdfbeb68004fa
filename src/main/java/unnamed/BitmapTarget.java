package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target that hands each loaded bitmap to onBitmapReady, which draws it into imageView.
 * Placeholder and error images are set on the view as usual.
 */
public abstract class BitmapTarget extends BitmapImageViewTarget {

    protected ImageView imageView;

    public BitmapTarget(ImageView imageView) {
        super(imageView);
        this.imageView = imageView;
    }

    @Override
    protected void setResource(Bitmap resource) {
        onBitmapReady(resource);
    }

    protected abstract void onBitmapReady(Bitmap bitmap);
}
