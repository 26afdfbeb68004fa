/*
 * Launches the system camera to write a photo into a given file through a FileProvider URI, and
 * launches UCrop to crop an image file to a square. Results come back to the activity's
 * onActivityResult under the request code the caller passes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.List;

public class CameraUtils {

    /**
     * Must match the authority of a FileProvider declared for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static String getFileProviderAuthority() {
        return "com.bramelix.yingsi.fileprovider";
    }

    public static void startCamera(Activity activity, File file, int requestCode) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app resolves or the file is null, nothing is started, so the caller gets no
        // result for this request code.
        if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
            if (file != null) {
                Uri photoURI = FileProvider.getUriForFile(activity,
                        getFileProviderAuthority(),
                        file);

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // this is for android 4.4 or below android device
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    List<ResolveInfo> resInfoList =
                            activity.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    // Each package that can handle the capture intent gets explicit read and write
                    // grants on the URI, so these older versions do not rely on the intent's flag
                    // alone.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        activity.grantUriPermission(packageName, photoURI,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                }
                activity.startActivityForResult(cameraIntent, requestCode);
            }
        }
    }

    public static void startCrop(Activity activity, File sourceFile, File destFile, int requestCode) {
        // Plain file URIs are passed here, not FileProvider ones. The output is at most screen
        // size on each side, for example 1080 by 1080 if getScreenSize returns 1080.
        UCrop.of(Uri.fromFile(sourceFile), Uri.fromFile(destFile))
                .withAspectRatio(1.0F, 1.0F).withMaxResultSize(DisplayUtils.getScreenSize(), DisplayUtils.getScreenSize())
                .start(activity, requestCode);
    }

}
