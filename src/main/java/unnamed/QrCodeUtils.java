package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.journeyapps.barcodescanner.BarcodeEncoder;

public class QrCodeUtils {

    /**
     * Encodes content as a black-on-white QR code of the given size; null when it cannot be
     * encoded.
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        try {
            return new BarcodeEncoder().encodeBitmap(content, BarcodeFormat.QR_CODE, width, height);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
