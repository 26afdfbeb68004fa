/*
 * Uploads a batch of timeline files to COS, each an image or a video with its cover image, and
 * reports byte progress for the whole batch. uploadTimelineList admits one batch at a time through
 * the uploading flag. It takes the per-file configs from timelineCache or
 * UserInfoApi.uploadTimelineImages and hands them to uploadList, which uploads in order through
 * uploadOne and uploadFile and retries failures. The counters doneSize and uploadedSize feed
 * notifyProgress, which passes only rising totals to the ProgressListener.
 */
package unnamed;

import android.text.TextUtils;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.core.bo.cos.UploadConfigEntity;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.core.bo.cos.UploadResultFileEntity;
import com.bramelix.yingsi.core.bo.cos.UploadTimelineListConfigEntity;
import com.bramelix.yingsi.core.bo.cos.UploadTimelineListEntity;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class CosUploadManager {

    private static final CosUploadManager instance = new CosUploadManager();

    /**
     * Returns the text after the last dot, e.g. "/sdcard/a.mp4" gives "mp4"; with no dot
     * lastIndexOf is -1, so the whole path comes back.
     */
    private static String getFileName(String filepath) {
        int index = filepath.lastIndexOf(".");
        return filepath.substring(index + 1, filepath.length());
    }

    /**
     * Builds one extension per file in input order; uploadList later pairs the returned configs
     * with the files by that same index.
     */
    private static List<String> getFileNames(ArrayList<UploadFileEntity> filepaths) {
        List<String> list = new ArrayList<>();
        for (UploadFileEntity uploadFileEntity : filepaths) {
            list.add(getFileName(uploadFileEntity.filepath));
        }
        return list;
    }

    /**
     * Maps a hashed local path to the key its upload returned; within a batch a retry skips parts
     * already sent, such as the video whose cover failed.
     */
    private static final ConcurrentHashMap<String, String> urlCache = new ConcurrentHashMap<>();
    /**
     * Written before uploadList runs and cleared only when it returns normally, so an entry
     * survives a batch that ends in an exception and is reused for the same paths.
     */
    private static final ConcurrentHashMap<String, UploadTimelineListEntity> timelineCache = new ConcurrentHashMap<>();

    private static void cacheUrl(String filepath, String url) {
        urlCache.put(hashKey(filepath), url);
    }

    private static void cacheTimeline(ArrayList<UploadFileEntity> filepaths, UploadTimelineListEntity timelineListEntity) {
        timelineCache.put(buildTimelineKey(filepaths), timelineListEntity);
    }

    private static UploadTimelineListEntity getCachedTimeline(ArrayList<UploadFileEntity> filepaths) {
        return timelineCache.get(buildTimelineKey(filepaths));
    }

    /**
     * Concatenates the paths in list order before hashing, so the same files in another order give
     * another key; for "a.jpg" and "b.mp4" the input is "a.jpgb.mp4".
     */
    private static String buildTimelineKey(ArrayList<UploadFileEntity> filepaths) {
        String key = "";
        for (UploadFileEntity filepath : filepaths) {
            key += filepath.filepath;
        }
        return PasswordEncryptor.encrypt(key);
    }

    private static String getCachedUrl(String filepath) {
        return urlCache.get(hashKey(filepath));
    }

    private static String hashKey(String url) {
        return PasswordEncryptor.encrypt(url);
    }

    private volatile ProgressListener progressListener;

    /**
     * Bytes of the whole batch from computeTotalSize; the total passed to the listener.
     */
    private volatile long allTotalFileSize = 0;
    /**
     * Bytes sent so far of the file in flight; zeroed before and after each file so a finished
     * file counts only in doneSize.
     */
    private volatile long uploadedSize = 0;
    /**
     * Bytes of files finished or found in urlCache during this batch.
     */
    private volatile long doneSize = 0;
    /**
     * Highest total reported so far; starting at -1 lets a first report of 0 through.
     */
    private volatile long lastProgress = -1;
    private volatile boolean uploading = false;

    /**
     * Returns the file's result, or null when any part fails so uploadList can retry. Type 1 gives
     * an image result; other types upload the video with the first config entry, then the cover
     * with the second, giving a type 2 result.
     */
    private UploadResultFileEntity uploadOne(UploadFileEntity uploadFileEntity, UploadTimelineListConfigEntity uploadFileConfig) {
        Logger.log("doUpload: " + uploadFileEntity.filepath);
        UploadResultFileEntity result;
        // The branch follows the server config's type, not the type stored on the file entity.
        if (uploadFileConfig.getType() == 1) {
            Logger.log("doUpload 图片");
            String access_url = uploadFile(uploadFileEntity.filepath, uploadFileConfig.getList().get(0));
            if (TextUtils.isEmpty(access_url)) {
                Logger.log("doUpload image fail");
                result = null;
            } else {
                Logger.log("图片上传成功");
                result = new UploadResultFileEntity(1, access_url);
            }
        } else {
            Logger.log("doUpload 视频");
            String videoUrl = uploadFile(uploadFileEntity.filepath, uploadFileConfig.getList().get(0));
            if (TextUtils.isEmpty(videoUrl)) {
                Logger.log("上传视频文件 失败");
                result = null;
            } else {
                // Runs only after the video succeeded; on a retry the video comes from urlCache,
                // so only the cover is sent again.
                String cover_url = uploadFile(uploadFileEntity.videoImage, uploadFileConfig.getList().get(1));
                if (TextUtils.isEmpty(cover_url)) {
                    Logger.log("上传封面图 失败");
                    // The retry counts the cached video again, so take it out of doneSize here.
                    doneSize -= MediaStorage.getFileSize(uploadFileEntity.filepath);
                    result = null;
                } else {
                    Logger.log("视频上传成功");
                    result = new UploadResultFileEntity(2, videoUrl, cover_url);
                }
            }
        }
        return result;
    }

    /**
     * Returns the config's key on success, not the access_url from COS, or null on failure, and
     * updates the progress counters either way.
     */
    private String uploadFile(String filepath, UploadConfigEntity config) {
        uploadedSize = 0;
        String accessUrl = getCachedUrl(filepath);
        if (!TextUtils.isEmpty(accessUrl)) {
            // A cached file counts as fully done at once, so the total jumps by its size without a
            // new upload.
            final long fileSize = MediaStorage.getFileSize(filepath);
            doneSize += fileSize;
            notifyProgress();
            return accessUrl;
        }
        String endPoint = config.getPoint();
        COSConfig cosConfig = new COSConfig();
        cosConfig.setEndPoint(endPoint);
        cosConfig.setConnectionTimeout(30 * 1000);
        cosConfig.setSocketTimeout(30 * 1000);
        cosConfig.setMaxConnectionsCount(2);
        cosConfig.setMaxRetryCount(2);
        COSClient cosClient = new COSClient(App.getContext(), config.getAppId(), cosConfig, PasswordEncryptor.encrypt(filepath));

        PutObjectRequest req = new PutObjectRequest();
        // 空间名称
        req.setBucket(config.getBucketName());
        // 上传cos路径
        req.setCosPath(config.getUrl());
        // 本地文件路径
        req.setSrcPath(filepath);
        // 签名
        req.setSign(config.getSign());

        req.setListener(new IUploadTaskListener() {
            @Override
            public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
            }

            @Override
            public void onFailed(COSRequest cosRequest, COSResult cosResult) {
            }

            @Override
            public void onCancel(COSRequest request, COSResult result) {
            }

            @Override
            public void onProgress(COSRequest request, long uploaded, long total) {
                Logger.log("upload file: " + uploaded + " - " + total);
                uploadedSize = uploaded;
                notifyProgress();
            }
        });
        req.setInsertOnly("0");

        PutObjectResult result = cosClient.putObject(req);
        String access_url = result.access_url;
        int code = result.code;
        String msg = result.msg;
        Logger.log("doUpload result code=%d; msg=%s; access_url: %s", code, msg, access_url);
        // On failure the partial bytes are dropped; notifyProgress only reports rises, so the
        // listener keeps the earlier higher figure.
        if (code != 0) {
            uploadedSize = 0;
            notifyProgress();
            return null;
        }
        String url = config.getKey();
        CosUploadManager.cacheUrl(filepath, url);
        final long fileSize = MediaStorage.getFileSize(filepath);
        // Zeroed before doneSize grows so the file is not counted twice: with doneSize 100 and
        // this 200-byte file at 150, the total goes from 250 to 300 rather than 450.
        uploadedSize = 0;
        doneSize += fileSize;
        notifyProgress();
        return url;
    }

    /**
     * Uploads files against the config at the same index and returns only the successful results,
     * so the list can be shorter than the input and positions need not match. Counters are reset
     * first; afterwards both caches and the uploading flag are cleared.
     */
    private List<UploadResultFileEntity> uploadList(ArrayList<UploadFileEntity> uploadFileEntities, List<UploadTimelineListConfigEntity> configEntities) {
        Logger.log("doUploadList");
        final long totalSize = computeTotalSize(uploadFileEntities);
        allTotalFileSize = totalSize;
        uploadedSize = 0;
        doneSize = 0;
        lastProgress = -1;
        Logger.log("mAllTotalFileSize: " + allTotalFileSize);
        List<UploadResultFileEntity> list = new ArrayList<>();
        final int count = uploadFileEntities.size();
        for (int i = 0; i < count; ++i) {
            UploadFileEntity uploadFileEntity = uploadFileEntities.get(i);
            // configEntities needs at least as many entries as there are files, or get(i) throws.
            UploadTimelineListConfigEntity uploadFileConfig = configEntities.get(i);
            UploadResultFileEntity result = null;
            result = uploadOne(uploadFileEntity, uploadFileConfig);
            if (result == null) {
                Logger.log("doUploadList" + " fail: %d, %s", i, uploadFileEntities.get(i));
                Logger.log("上传出错重试两次");
                // Two more attempts after the first failure, three in all; a file failing all
                // three is left out of the list.
                for (int j = 0; j < 2; j++) {
                    result = uploadOne(uploadFileEntity, uploadFileConfig);
                    if (result != null) {
                        list.add(result);
                        Logger.log("上传出错重试成功");
                        break;
                    }
                }
                if (result == null) {
                    Logger.log("上传出错重试 也失败了");
                }
            } else {
                list.add(result);
            }
        }
        timelineCache.clear();
        urlCache.clear();
        uploading = false;
        return list;
    }

    /**
     * Sums sizes by the entity's own type: type 1 counts the file, type 2 the video and its cover,
     * and any other type adds nothing.
     */
    private long computeTotalSize(ArrayList<UploadFileEntity> uploadFileEntities) {
        long totalFileSize = 0;
        for (UploadFileEntity uploadFileEntity : uploadFileEntities) {
            final int type = uploadFileEntity.getType();
            if (type == 1) {
                totalFileSize += MediaStorage.getFileSize(uploadFileEntity.getFilepath());
            } else if (type == 2) {
                totalFileSize += MediaStorage.getFileSize(uploadFileEntity.getFilepath());
                totalFileSize += MediaStorage.getFileSize(uploadFileEntity.getVideoImage());
            }
        }
        return totalFileSize;
    }

    public static CosUploadManager getInstance() {
        return instance;
    }

    /**
     * Reports doneSize + uploadedSize only when it exceeds the last report, e.g. 120 then 90 then
     * 150 passes on 120 and 150; synchronized so the check and update of lastProgress happen
     * together.
     */
    private synchronized void notifyProgress() {
        long total_progress = doneSize + uploadedSize;
        long total = allTotalFileSize;
        Logger.log("total progress : (" + total_progress + ", " + total + ")");
        if (total_progress > lastProgress) {
            lastProgress = total_progress;
            if (progressListener != null) {
                progressListener.onProgress(total_progress, total);
            }
        }
    }

    /**
     * Returns an empty list at once for null or empty input, or while a batch is uploading. The
     * flag set here is cleared at the end of uploadList or when fetching configs or uploading fails.
     */
    public synchronized Observable<List<UploadResultFileEntity>> uploadTimelineList(final ArrayList<UploadFileEntity> files) {
        Logger.log("uploadTimelineListFile: " + ListUtils.size(files) + "; " + uploading);
        if (ListUtils.isEmpty(files) || uploading) {
            return Observable.just(new ArrayList<UploadResultFileEntity>());
        }
        uploading = true;
        Observable<List<UploadResultFileEntity>> upload;
        final UploadTimelineListEntity timelineListEntity = getCachedTimeline(files);
        if (timelineListEntity != null) {
            Logger.log("使用缓存的配置");
            upload = Observable.just(timelineListEntity).map(new Func1<UploadTimelineListEntity, List<UploadResultFileEntity>>() {
                @Override
                public List<UploadResultFileEntity> call(UploadTimelineListEntity timelineListEntity) {
                    Logger.log("getTimelineStorageUrlConfig: " + ListUtils.size(timelineListEntity.getList()));
                    List<UploadTimelineListConfigEntity> configs = timelineListEntity.getList();
                    return uploadList(files, configs);
                }
            });
        } else {
            List<String> extList = getFileNames(files);
            Logger.log("ext list: " + Arrays.toString(extList.toArray()));

            upload = UserInfoApi.uploadTimelineImages(extList).map(new Func1<UploadTimelineListEntity, List<UploadResultFileEntity>>() {
                @Override
                public List<UploadResultFileEntity> call(UploadTimelineListEntity timelineListEntity) {
                    Logger.log("getTimelineStorageUrlConfig: " + ListUtils.size(timelineListEntity.getList()));
                    List<UploadTimelineListConfigEntity> configs = timelineListEntity.getList();
                    // Stored before uploading, so if uploadList throws, a later call with the same
                    // files skips this request.
                    cacheTimeline(files, timelineListEntity);
                    return uploadList(files, configs);
                }
            });
        }
        // After the map, so a failure of the request or of the uploads themselves clears the flag.
        return upload.doOnError(new Action1() {
            // Only clears the flag; doOnError still passes the error on to the subscriber.
            public void onError(Throwable throwable) {
                uploading = false;
            }

            @Override
            public void call(Object throwable) {
                onError((Throwable) throwable);
            }
        });
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Receives finished plus in-flight bytes and the batch total, on whichever thread runs
     * notifyProgress.
     */
    public interface ProgressListener {
        void onProgress(long uploaded, long total);
    }
}
