/*
 * Runs two video jobs on the video editing library: grabbing the first decoded frame of a file as
 * a Bitmap, and shortening and cropping a video into a new file. Frame extraction reports through
 * FrameCallback from the extractor's listener. Cropping runs doCropVideo inside an observable
 * chain composed with ThreadSchedulers.ioSubscribe() and posts success to the main looper through
 * the shared handler. Both report onFailure for files with no readable video track.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.bramelix.yingsi.App;
import com.lansosdk.box.ExtractVideoFrame;
import com.lansosdk.box.onExtractVideoFrameProgressListener;
import com.lansosdk.videoeditor.MediaInfo;
import com.lansosdk.videoeditor.VideoEditor;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.functions.Func1;

/**
 * 涉及视频切帧、剪切
 */

public class VideoFrameUtil {

    /**
     * Bound to the main looper, so onSuccess runs on the UI thread whichever thread finished the
     * crop.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface FrameCallback {
        void onFrame(Bitmap bitmap);

        void onFailure(Exception e);
    }

    public interface CropCallback {
        void onSuccess(String path);

        void onFailure(Exception e);
    }

    /**
     * 提取视频首帧截图
     */
    public static void extractFirstFrame(final Context context, String videoPath, final FrameCallback callback) {
        // A missing path or file is reported at once, on the caller's thread, before any
        // extraction starts.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            callback.onFailure(new Exception("文件不存在"));
            return;
        }

        // True until the first bitmap arrives; getAndSet(false) lets only one listener call
        // through, even if more frames come in before the extractor stops.
        final AtomicBoolean singleFired = new AtomicBoolean(true);
        final MediaInfo mediaInfo = new MediaInfo(videoPath);
        // Extraction needs metadata that parses and a video track; otherwise onFailure is called
        // immediately.
        if (mediaInfo.prepare() && mediaInfo.isHaveVideo()) {
            final ExtractVideoFrame extractor = new ExtractVideoFrame(context, videoPath);

            // 画面超过 1080*1080 时按一半尺寸提取
            if (mediaInfo.vWidth * mediaInfo.vHeight > 1080 * 1080) {
                // A 1920x1080 source has 2,073,600 pixels, above 1,166,400, so frames are
                // extracted at 960x540.
                extractor.setBitmapWH(mediaInfo.vWidth / 2, mediaInfo.vHeight / 2);
            }

            extractor.setOnExtractProgressListener(new onExtractVideoFrameProgressListener() {
                @Override
                public void onExtractBitmap(Bitmap bmp, long ptsUs) {
                    boolean isFired = singleFired.getAndSet(false);
                    if (isFired) {
                        callback.onFrame(bmp);
                        Log.d("ExtractVideoFrameUtil", String.format("Bitmap(%d, %d)", bmp.getWidth(), bmp.getHeight()));
                        // The extractor is stopped from inside an observable chain rather than
                        // directly within the listener call.
                        Observable.just("").map(new Func1<String, String>() {
                            @Override
                            public String call(String s) {
                                extractor.stop();
                                return null;
                            }
                        }).compose(ThreadSchedulers.ioSubscribe())
                                .subscribe(new SimpleSubscriber());
                    }
                }
            });
            extractor.start();

        } else {
            callback.onFailure(new Exception("文件错误"));
        }
    }

    /**
     * 异步裁剪视频文件，源视频宽高相等时直接复制文件，<b>处理极其快速</b>
     */
    public static void cropVideoAsync(final Context context, final String videoPath, final Rect editRect, final VideoFrameUtil.CropCallback callback) {
        // Returns at once; the callback is the only way results come back.
        Observable.just("").map(new Func1<String, String>() {
            @Override
            public String call(String s) {
                VideoFrameUtil.doCropVideo(context, videoPath, editRect, callback);
                return null;
            }
        }).compose(ThreadSchedulers.ioSubscribe())
                .subscribe(new SimpleSubscriber());
    }

    /**
     * Steps: probe the source, cut it when too long, then either copy it (square source) or crop
     * it, and finally re-probe the output before reporting success.
     */
    private static void doCropVideo(Context context, final String videoPath, Rect editRect, final VideoFrameUtil.CropCallback callback) {
        VideoEditor editor = new VideoEditor();
        // Invalid input is reported straight from the thread running this method; only success is
        // posted to the main thread.
        MediaInfo originMediaInfo = new MediaInfo(videoPath);
        // 无效文件
        if (!originMediaInfo.prepare() || !originMediaInfo.isHaveVideo()) {
            callback.onFailure(new Exception("文件错误"));
            return;
        }
        // 超过时间
        float vDuration = originMediaInfo.vDuration;
        Logger.log("doCropVideo vDuration: " + vDuration);
        Logger.log("src width=" + originMediaInfo.getWidth() + " : height=" + originMediaInfo.getHeight());

        // When vDuration exceeds 61, the video is cut from 0 to 61 and the cut file is used for
        // the rest; otherwise the original path is kept.
        String originVideoPath = vDuration > 61f ? editor.executeCutVideo(videoPath, 0f, 61f) : videoPath;

        final String outputPath;
        // 无损裁切，裁切速度超快，基本宽高相等时可使用
        if (originMediaInfo.getWidth() == originMediaInfo.getHeight()) {
            // The square check uses the source's dimensions. The possibly cut file is copied
            // unchanged under a random UUID .mp4 name, and editRect is ignored.
            File mediaDir = App.getApp().getLanSoVideoCacheDir();
            // Fails when the directory is null, or when it is missing and cannot be created.
            if (mediaDir == null || !mediaDir.exists() && !mediaDir.mkdirs()) {
                callback.onFailure(new Exception("文件错误"));
                return;
            }
            File copyTarget = new File(mediaDir, UUID.randomUUID().toString() + ".mp4");
            if (!MediaStorage.copyFile(new File(originVideoPath), copyTarget.getAbsolutePath())) {
                callback.onFailure(new Exception("文件错误"));
                return;
            }
            outputPath = copyTarget.getAbsolutePath();
        } else {
            // A non-square source is cropped to editRect's size at its left and top offset:
            // Rect(0, 420, 1080, 1500) gives a 1080x1080 crop starting at (0, 420).
            outputPath = editor.executeCropVideoFrame(originVideoPath, editRect.width(), editRect.height(), editRect.left, editRect.top);
        }

        // An empty path means the copy or crop produced no file.
        if (TextUtils.isEmpty(outputPath)) {
            callback.onFailure(new Exception("文件错误"));
        } else {
            Logger.log("crop video success: " + outputPath);
            MediaInfo outputMediaInfo = new MediaInfo(outputPath);
            // The output is probed again to confirm it holds a video track before success is
            // reported.
            if (!outputMediaInfo.prepare() || !outputMediaInfo.isHaveVideo()) {
                callback.onFailure(new Exception("文件错误"));
                return;
            }
            File file = new File(outputPath);
            // The human-readable size is used only in the log line below.
            String size = Formatter.formatFileSize(context, file.length());
            Logger.log("doCropVideo video success (%d, %d) file size: %s",
                    outputMediaInfo.getWidth(), outputMediaInfo.getHeight(), size);

            final String resultPath = outputPath;
            // Success alone goes through mainHandler; every onFailure above is called directly on
            // the worker thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(resultPath);
                    }
                }
            });
        }
    }
}
