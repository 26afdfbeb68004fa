/*
 * Small file helpers around the shared Pictures folder. They cover existence and size checks that
 * accept null paths, the save-folder path created on demand, JPEG bitmap writing and byte-for-byte
 * copying. The write helpers report failure as false instead of throwing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local files: the gallery folder that saved media go to, and small file helpers.
 */
public class MediaStorage {

    public static boolean exists(String path) {
        // Null and empty paths count as missing without touching the file system.
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static long getFileSize(String path) {
        // A missing file and an empty file both give 0.
        return exists(path) ? new File(path).length() : 0;
    }

    /**
     * Saved images and videos go to Pictures/yingsi on the shared storage.
     */
    public static String getSaveDir() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "yingsi");
        // mkdirs also creates missing parents and does nothing when the folder already exists.
        dir.mkdirs();
        return dir.getPath();
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
        if (bitmap == null) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            // Always JPEG, whatever the path's extension; quality is the 0-100 setting passed to
            // compress, and the try block closes the stream.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyFile(File source, String targetPath) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(targetPath)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop; an existing target file is
            // overwritten from its start.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
