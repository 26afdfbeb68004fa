/*
 * Receives a decoded bitmap through the BitmapTarget hook onBitmapReady and shows it in the
 * wrapped ImageView as a circle. It does this by wrapping the bitmap in a RoundedBitmapDrawable
 * marked circular, using the view's own resources.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

public class CircleBitmapTarget extends BitmapTarget {

    /**
     * Create a BitmapTarget.
     *
     * @param imageView The destination ImageView.
     */
    public CircleBitmapTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    protected void onBitmapReady(Bitmap bitmap) {
        RoundedBitmapDrawable roundedBitmapDrawable =
                RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        roundedBitmapDrawable.setCircular(true);
        imageView.setImageDrawable(roundedBitmapDrawable);
    }
}
