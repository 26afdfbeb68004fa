/*
 * Saves remote images and videos into the directory given by MediaStorage.getSaveDir and asks the
 * media scanner to index them. Each public save method toasts a start message and does its network
 * or decode work on an io thread through an RxJava chain composed with ThreadSchedulers.ioToMain.
 * It then reports success or failure by toast on the main thread. File names are
 * FileNameUtils.getFileName plus an extension chosen by getExpandName. A video is copied from its
 * local cache file when that file's size equals the server's content length; otherwise it is
 * downloaded afresh with OkHttp.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import rx.Observable;
import rx.functions.Func1;

/**
 * 保存媒体文件帮助类
 */

public class MediaSaver {

    /**
     * 得到扩展名
     */
    private static String getExpandName(boolean isVideo, String url) {
        String expandName = "jpg";
        if (!TextUtils.isEmpty(url)) {
            String lastSegment = Uri.parse(url).getLastPathSegment();
            if (lastSegment != null && lastSegment.contains(".")) {
                String[] ex = lastSegment.split("\\.");
                int length = ex.length;

                if (ex != null && length > 1) {
                    expandName = ex[length - 1];
                }
            }
        }
        AppLog.logDebug("url = " + url + ", expandName = " + expandName);

        // For videos only the jpg default becomes mp4, so any other suffix found is kept. Images
        // fall back to jpg for anything outside the five listed suffixes, and because the
        // comparison is case-sensitive, "PNG" also becomes jpg.
        if (isVideo) {
            if (TextUtils.equals(expandName, "jpg")) {
                expandName = "mp4";
            }
        } else {
            if (!TextUtils.equals(expandName, "jpg")
                    && !TextUtils.equals(expandName, "png")
                    && !TextUtils.equals(expandName, "gif")
                    && !TextUtils.equals(expandName, "jpeg")
                    && !TextUtils.equals(expandName, "webp")) {
                expandName = "jpg";
            }
        }

        // The result carries its leading dot and is appended directly to the base file name.
        expandName = "." + expandName;
        return expandName;
    }

    /**
     * 保存视频
     * 缓存文件已完整时直接复制到目标文件夹，否则重新下载
     */
    public static void saveVideo(final String url) {
        // The resolved URL is used only to locate the cache file; the download itself uses the
        // original url.
        String resolvedUrl = VideoUrlResolver.getInstance().resolve(url);
        final String cachePath = Uri.parse(resolvedUrl).getPath();
        AppLog.logDebug("cachePath = " + cachePath);

        ToastUtil.show(ResourceUtils.getString(R.string.ys_save_ing_toast_txt));
        // downloadVideo catches its own exceptions and returns null, so its failures reach
        // onSuccess with a null file rather than onFailure.
        Observable.just(url)
                .map(new Func1<String, File>() {
                    @Override
                    public File call(String videoUrl) {
                        return downloadVideo(videoUrl, cachePath);
                    }
                })
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new BaseSubscriber<File>() {
                    @Override
                    public void onFailure(HttpRequestException e) {
                        AppLog.logDebug("保存视频 e = " + e);
                        ToastUtil.show(ResourceUtils.getString(R.string.ys_save_media_fail_toast_txt));
                    }

                    @Override
                    public void onSuccess(File file) {
                        // downloadVideo returns null when it fails, otherwise its target file, so
                        // the file's existence decides success.
                        if (file != null && file.exists()) {
                            scanMediaFile(file.getPath());
                            ToastUtil.show(ResourceUtils.getString(R.string.ys_save_media_successed_toast_txt));
                        } else {
                            ToastUtil.show(ResourceUtils.getString(R.string.ys_save_media_fail_toast_txt));
                        }
                    }
                });
    }

    /**
     * 保存一张图片
     *
     * @param url 图片地址
     */
    public static void saveImage(final String url, final int width, final int height) {
        String fileName = FileNameUtils.getFileName(url) + getExpandName(false, url);
        AppLog.logDebug("fileName " + fileName);

        ToastUtil.show(ResourceUtils.getString(R.string.ys_save_ing_toast_txt));

        final String path = MediaStorage.getSaveDir() + "/" + fileName;
        Observable.just(url)
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String url) {
                        Bitmap bitmap = null;
                        try {
                            // Glide's get() blocks until the bitmap is decoded at width by height,
                            // which is why this runs in the io-scheduled map. A failed load leaves
                            // bitmap null and skips saving.
                            bitmap = Glide.with(ResourceUtils.getContext()).load(url).asBitmap().into(width, height).get();
                            MediaStorage.saveBitmap(bitmap, path, 100);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        }

                        return bitmap;
                    }
                })
                .compose(ThreadSchedulers.ioToMain())
                .subscribe(new BaseSubscriber<Bitmap>() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (bitmap == null) {
                            // error
                            ToastUtil.show(ResourceUtils.getString(R.string.ys_save_media_fail_toast_txt));
                        } else {
                            scanMediaFile(path);
                            ToastUtil.show(ResourceUtils.getString(R.string.ys_save_media_successed_toast_txt));
                        }
                    }

                    @Override
                    public void onFailure(HttpRequestException e) {
                        AppLog.logDebug("保存图片 e = " + e);
                        ToastUtil.show(ResourceUtils.getString(R.string.ys_save_media_fail_toast_txt));
                    }
                });
    }

    /**
     * 下载视频并保存到本地
     *
     * @param url 地址
     * @param filePath 缓存文件路径
     * @return 保存后的文件
     */
    private static File downloadVideo(String url, String filePath) {
        String fileName = FileNameUtils.getFileName(url) + getExpandName(true, url);

        // With no cache file the count stays 0, so any positive content length forces a download.
        // A 5,000,000-byte cache against a 5,000,000-byte response is copied instead.
        long downloadCount = 0;
        File originFile = new File(filePath);
        if (originFile.exists()) {
            downloadCount = originFile.length();
            AppLog.logDebug("视频文件已存在");
        }

        File destFile = new File(MediaStorage.getSaveDir() + "/" + fileName);
        //初始化Request
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = null;
        BufferedSink sink = null;
        try {
            // execute() runs synchronously on the io thread. A non-2xx status becomes an
            // IOException so that it shares the cleanup path with network errors.
            response = HttpRequestHelper.getClient().newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            long contentLength = body.contentLength();
            if (downloadCount != contentLength) {
                AppLog.logError("需要下载");
                BufferedSource source = body.source();
                //获取缓冲创建出BufferedSink
                sink = Okio.buffer(Okio.sink(destFile));
                long bytesRead = 0;
                long totalRead = 0;
                // Each read moves up to 4096 bytes into the sink buffer, and emitCompleteSegments
                // writes full segments out, keeping memory bounded. Progress only feeds the log;
                // for example, 2,048,000 of 4,096,000 bytes logs 50.
                while ((bytesRead = source.read(sink.buffer(), 4096)) != -1) {
                    sink.emitCompleteSegments();
                    totalRead += bytesRead;
                    //进度
                    int progress = (int) ((totalRead * 100) / contentLength);
                    AppLog.logDebug("progress: " + progress);
                }
                // After the loop the source is exhausted. Complete segments are written to the
                // file as they arrive, and flush writes the remaining bytes.
                sink.writeAll(source);
                sink.flush();
                sink.close();
            } else {
                AppLog.logDebug("已完成下载，直接复制到目标文件夹");
                // On this path the response body is never read, but the finally block still closes
                // it.
                MediaStorage.copyFile(originFile, destFile.getPath());
            }
        } catch (Exception e) {
            AppLog.logError("下载视频 e = " + e);
            // A non-null sink means destFile was opened for writing, so the partial file is
            // removed. Failures before that point, including any in the copy branch, leave the
            // destination as it was.
            if (sink != null) {
                destFile.delete();
            }
            return null;
        } finally {
            if (response != null) {
                response.body().close();
            }
            if (sink != null) {
                try {
                    sink.close();
                } catch (IOException e) {
                    AppLog.logError("下载视频 e = " + e);
                }
            }
        }

        return destFile;
    }

    private static void scanMediaFile(String path) {
        try {
            Intent scanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanner.setData(Uri.parse("file://" + path));
            ResourceUtils.getContext().sendBroadcast(scanner);
        } catch (Exception e) {
            AppLog.logError("更新图库 - 异常：+ " + e);
        }
    }
}
