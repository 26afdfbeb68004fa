/*
 * Checks that a QR code picked from the album is decoded and that its text reaches the main
 * screen. qrImage encodes a string into a real PNG with ZXing. installGallery registers an
 * activity for the album's pick intent so that the scanner's pick request resolves. The test opens
 * the scanner from the topics tab's menu popup and answers its pick request with the file's Uri.
 * It then relays the scanner's result back to MainActivity, which shows the decoded text in a
 * toast.
 */
package com.bramelix.yingsi.system;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.TestBackend;
import com.bramelix.yingsi.ui.activitys.home.MainActivity;
import com.bramelix.yingsi.ui.activitys.home.QRCodeScanActivity;
import com.bramelix.yingsi.ui.widget.scanview.CustomViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.bramelix.yingsi.account.LoginFlow.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning a QR code from the topics tab's menu, with an image picked from the album. */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Encodes the text as a 200 by 200 QR matrix and paints each set module black and each other
     * pixel white.
     */
    private File qrImage(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // Always the same name in the cache directory, so each call overwrites the last image.
        File file = new File(app.getCacheDir(), "qr.png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** A gallery app that answers the album's pick intent. */
    private void installGallery() {
        // The package and class names are arbitrary; only a ResolveInfo for ACTION_PICK on the
        // external images URI is needed for the pick intent to resolve.
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "Gallery";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
    }

    /** The latest activity started for a result with this class name or action. */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, String nameOrAction) {
        // Drains the activity's queue of for-result starts, matching on either the intent's action
        // or its component class; non-matching entries are consumed and lost, and an empty queue
        // ends in an AssertionError.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (nameOrAction.equals(next.intent.getAction()) || next.intent.getComponent() != null
                    && nameOrAction.equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(nameOrAction + " not started");
    }

    @Test
    public void anAlbumImageIsDecodedAndItsTextShown() throws Exception {
        SignIn.user(SignIn.guest());
        installGallery();
        // The camera permission is granted up front, before the scanner screen is set up.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        File image = qrImage("https://example.org/yingsi");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.more_operate_layout));
        // The scan button lives in the popup that the more-operate button shows, so it is found in
        // the latest popup window's content.
        click(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.scan_btn));
        ShadowActivity.IntentForResult scan = startedForResult(main, QRCodeScanActivity.class.getName());

        QRCodeScanActivity scanner = Robolectric.buildActivity(QRCodeScanActivity.class, scan.intent).setup().get();
        assertTrue(scanner.findViewById(R.id.zxing_viewfinder_view) instanceof CustomViewfinderView);
        ArrayList<View> album = new ArrayList<>();
        // The album entry is found by its text in the toolbar; its parent view is the one that
        // gets clicked.
        scanner.getToolbar().findViewsWithText(album, "相册", View.FIND_VIEWS_WITH_TEXT);
        click((View) album.get(0).getParent());
        ShadowActivity.IntentForResult pick = startedForResult(scanner, Intent.ACTION_PICK);
        // Answers the pick request with RESULT_OK and a file Uri pointing at the generated image.
        shadowOf(scanner).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        // The scanner finishes once decoding is done.
        TestBackend.waitFor(scanner::isFinishing);
        assertEquals("识别成功", ShadowToast.getTextOfLatestToast());
        // Hands the scanner's result code and intent to MainActivity as the answer to its original
        // scan request, which makes it toast the decoded text.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("扫描结果 = https://example.org/yingsi", ShadowToast.getTextOfLatestToast());
    }
}
