/*
 * Stand-in for the Tencent COS upload SDK's client (com.tencent.cos, not available): uploads a
 * local file with one HTTP request (okhttp), to a URL built from the config:
 *
 *   PUT <endPoint>/<appId>/<bucket>/<cosPath without leading '/'>
 *   Authorization: <sign>            (when set)
 *   x-cos-insert-only: <insertOnly>  (when set)
 *   Content-Type: guessed from the file name, else application/octet-stream
 *   body: the file's bytes
 *
 * A 2xx answer is success: code 0, msg "SUCCESS", access_url = the request URL. Another answer
 * gives code = HTTP status and msg = the answer body. When no answer comes (or the file cannot be
 * read) the request is sent again up to maxRetryCount times; then code -1 and msg = the error. The end
 * point must be an http(s) URL (code -1 otherwise). Progress is reported while the body is sent.
 */
package com.tencent.cos;

import android.content.Context;

import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class COSClient {

    private final String appId;
    private final COSConfig config;
    private final OkHttpClient httpClient;

    /** persistenceId names a resumable-upload record in the real SDK; uploads here are not resumed. */
    public COSClient(Context context, String appId, COSConfig config, String persistenceId) {
        this.appId = appId;
        this.config = config;
        this.httpClient = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

    /** Uploads synchronously; call it off the main thread. */
    public PutObjectResult putObject(PutObjectRequest request) {
        PutObjectResult result = new PutObjectResult();
        IUploadTaskListener listener = request.getListener();
        HttpUrl base = config.getEndPoint() == null ? null : HttpUrl.parse(config.getEndPoint());
        if (base == null) {
            result.code = -1;
            result.msg = "end point is not an http(s) URL: " + config.getEndPoint();
            notifyFailed(listener, request, result);
            return result;
        }
        String cosPath = request.getCosPath();
        while (cosPath.startsWith("/")) {
            cosPath = cosPath.substring(1);
        }
        HttpUrl url = base.newBuilder()
                .addPathSegment(appId)
                .addPathSegment(request.getBucket())
                .addPathSegments(cosPath)
                .build();
        Request.Builder builder = new Request.Builder()
                .url(url)
                .put(new FileBody(new File(request.getSrcPath()), request));
        if (request.getSign() != null) {
            builder.header("Authorization", request.getSign());
        }
        if (request.getInsertOnly() != null) {
            builder.header("x-cos-insert-only", request.getInsertOnly());
        }
        Request httpRequest = builder.build();

        IOException error = null;
        for (int attempt = 0; attempt <= config.getMaxRetryCount(); attempt++) {
            try (Response response = httpClient.newCall(httpRequest).execute()) {
                if (response.isSuccessful()) {
                    result.code = 0;
                    result.msg = "SUCCESS";
                    result.access_url = url.toString();
                    if (listener != null) {
                        listener.onSuccess(request, result);
                    }
                } else {
                    result.code = response.code();
                    result.msg = response.body() == null ? "" : response.body().string();
                    notifyFailed(listener, request, result);
                }
                return result;
            } catch (IOException e) {
                error = e;
            }
        }
        result.code = -1;
        result.msg = String.valueOf(error.getMessage());
        notifyFailed(listener, request, result);
        return result;
    }

    private static void notifyFailed(IUploadTaskListener listener, PutObjectRequest request, PutObjectResult result) {
        if (listener != null) {
            listener.onFailed(request, result);
        }
    }

    /** The file's bytes, reporting the bytes sent so far to the request's listener. */
    private static final class FileBody extends RequestBody {

        private final File file;
        private final PutObjectRequest request;

        FileBody(File file, PutObjectRequest request) {
            this.file = file;
            this.request = request;
        }

        @Override
        public MediaType contentType() {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            IUploadTaskListener listener = request.getListener();
            long total = file.length();
            long sent = 0;
            Buffer buffer = new Buffer();
            try (Source source = Okio.source(file)) {
                long read;
                while ((read = source.read(buffer, 8192)) != -1) {
                    sink.write(buffer, read);
                    sent += read;
                    if (listener != null) {
                        listener.onProgress(request, sent, total);
                    }
                }
            }
        }
    }
}
