/*
 * Decodes the file into a bitmap, copies its ARGB pixels into an int array, and passes them
 * through a hybrid binarizer to zxing's QR reader with the try-harder hint.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * Reads a QR code from an image file with zxing. Returns "" when the image holds no readable code.
 */
public class QrDecoder {

    public static String decodeFile(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // A missing or unreadable file gives a null bitmap, which ends in the same empty result as
        // an image without a code.
        if (bitmap == null) {
            return "";
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The stride equals the width, so rows are packed with no gap; a 100 by 50 image fills
        // 5000 ints.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            return "";
        }
    }
}
