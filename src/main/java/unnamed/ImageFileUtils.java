/*
 * Writes a Bitmap to a new JPEG file under the app cache and reports the file, or an error,
 * through a callback. saveBitmapAsJpeg checks its input, performs the write inside an RxJava map
 * step that uses createTempJpegFile for the path, and hands the result to the subscriber after
 * ThreadSchedulers.ioToMain, where a null or empty file becomes an error.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import rx.Observable;
import rx.functions.Func1;

public class ImageFileUtils {

    public static File createTempJpegFile(Context context) {
        // A random UUID gives each call its own file name; mkdirs creates the publish_temps folder
        // on first use, and the delete clears any leftover file with the same name.
        String newFilename = UUID.randomUUID().toString() + ".jpg";
        File dirFile = new File(context.getCacheDir(), "publish_temps");
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File newFile = new File(dirFile, newFilename);
        if (newFile.exists()) {
            newFile.delete();
        }
        return newFile;
    }

    /**
     * 保存为jpeg格式到cache目录文件：publish_temps/xxxxx.jpg
     */
    public static void saveBitmapAsJpeg(final Context context, final Bitmap bitmap, final ImageSaveCallback callback) {
        // A zero width or height counts as invalid too, so the callback gets an error at once and
        // nothing is written.
        if (context == null || bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            if (callback != null) {
                callback.onError(new Exception("context or bitmap is null"));
            }
            return;
        }
        Observable
            .just(bitmap)
            .map(new Func1<Bitmap, File>() {
                @Override
                public File call(Bitmap bm) {
                    File newFile = createTempJpegFile(context);
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(newFile);
                        // Quality 100 is the highest JPEG quality; if the stream cannot be opened,
                        // the file is set to null, which the subscriber turns into an error.
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        newFile = null;
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    return newFile;
                }
            })
            .compose(ThreadSchedulers.<File>ioToMain())
            .subscribe(new SimpleSubscriber() {
                public void onResult(File data) {
                    if (callback != null) {
                        // A file that exists but has length 0 is also reported as an error.
                        if (data == null || data.length() <= 0) {
                            callback.onError(new Exception("文件不存在"));
                        } else {
                            callback.onSuccess(data);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    if (callback != null) {
                        callback.onError(new Exception(e));
                    }
                }

                @Override
                public void onNext(Object o) {
                    onResult((File) o);
                }
            });
    }

    public interface ImageSaveCallback {

        void onSuccess(File file);

        void onError(Exception e);

    }

}
