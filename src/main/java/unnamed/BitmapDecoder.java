/*
 * Decodes an image file at reduced resolution: one pass reads only the bounds, a second decodes
 * the pixels with a sample size taken from the height, and any exception gives null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDecoder {

    public static Bitmap decodeSampledBitmap(String path) {
        Bitmap bitmap;
        try {
            //创建图片可配项
            BitmapFactory.Options options = new BitmapFactory.Options();
            //只解码图片尺寸
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // 按高度400像素计算采样率
            int sampleSize = options.outHeight / 400;
            // For example, a 1000 px tall image gives 1000 / 400 = 2. Anything under 400 px gives
            // a quotient of 0, so 1 (full size) is used.
            options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
