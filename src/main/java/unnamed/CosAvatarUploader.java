/*
 * Uploads one local avatar image to COS and emits the key to store for it. uploadImage sends the
 * file's extension to UserInfoApi.uploadAvatarImages, and the mapped step passes the first
 * returned config to uploadToCos. uploadToCos waits for putObject's result, using that config's
 * bucket, path and signature. A successful upload is remembered in urlCache under its hashed path,
 * so a later call for the same path returns the cached key without uploading again.
 */
package unnamed;

import android.text.TextUtils;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.core.bo.cos.UploadAvatarListEntity;
import com.bramelix.yingsi.core.bo.cos.UploadConfigEntity;
import com.bramelix.yingsi.core.bo.cos.UploadTimelineListEntity;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSConfig;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.functions.Func1;

public class CosAvatarUploader {

    private static volatile long allTotalFileSize = 0;
    private static volatile long uploadedSize = 0;
    private static volatile long doneSize = 0;
    private static volatile long lastProgress = -1;


    /**
     * Returns the text after the last dot, e.g. "/sdcard/a.jpg" gives "jpg"; with no dot
     * lastIndexOf is -1, so the whole path comes back.
     */
    private static String getFileName(String filepath) {
        int index = filepath.lastIndexOf(".");
        return filepath.substring(index + 1, filepath.length());
    }

    public static Observable<String> uploadImage(String path) {
        if (TextUtils.isEmpty(path)) {
            // An empty path emits an empty string without sending any request.
            return Observable.just("");
        }
        ArrayList<String> temp = new ArrayList<>();
        temp.add(getFileName(path));
        return UserInfoApi.uploadAvatarImages(temp).map(new Func1<UploadAvatarListEntity, String>() {
            @Override
            public String call(UploadAvatarListEntity uploadAvatarListEntity) {
                if (uploadAvatarListEntity != null) {
                    List<UploadConfigEntity> list = uploadAvatarListEntity.getList();
                    if (list != null) {
                        // Only the first config is used, since one extension was requested; a null
                        // entity or null list maps to null.
                        return uploadToCos(path, list.get(0));
                    }
                }
                return null;
            }
        });
    }


    private static String uploadToCos(String filepath, UploadConfigEntity config) {
        String accessUrl = getCachedUrl(filepath);
        if (!TextUtils.isEmpty(accessUrl)) {
            return accessUrl;
        }
        String endPoint = config.getPoint();
        COSConfig cosConfig = new COSConfig();
        cosConfig.setEndPoint(endPoint);
        // Thirty-second connect and socket timeouts, at most two connections and two retries, the
        // same values CosUploadManager.uploadFile uses.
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
        req.setInsertOnly("0");

        PutObjectResult result = cosClient.putObject(req);
        String access_url = result.access_url;
        int code = result.code;
        String msg = result.msg;
        Logger.log("doUpload result code=%d; msg=%s; access_url: %s", code, msg, access_url);
        // Code 0 is success: the value returned is the config's key rather than access_url, and it
        // is cached for the path. Any other code returns null and caches nothing.
        if (code == 0) {
            String url = config.getKey();
            CosAvatarUploader.cacheUrl(filepath, url);
            return url;
        }
        return null;
    }

    /**
     * Keys are PasswordEncryptor.encrypt of the local path, so a lookup needs the same path
     * string.
     */
    private static final ConcurrentHashMap<String, String> urlCache = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<String, UploadTimelineListEntity> timelineCache = new ConcurrentHashMap<>();

    private static void cacheUrl(String filepath, String url) {
        urlCache.put(hashKey(filepath), url);
    }

    private static String getCachedUrl(String filepath) {
        return urlCache.get(hashKey(filepath));
    }

    private static String hashKey(String url) {
        return PasswordEncryptor.encrypt(url);
    }

}
