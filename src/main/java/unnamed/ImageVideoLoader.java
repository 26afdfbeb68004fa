/*
 * Scans the device media store for images and videos and turns the rows into a flat item list plus
 * per-folder groups. One shared instance comes from getInstance; load stores the caller's listener
 * and starts the cursor load, and the content URI, projection, selection and selection arguments
 * describe the query. onLoadFinished converts the cursor with queryMediaItems inside an RxJava map
 * step composed with ThreadSchedulers.computeToMain. The result then reaches the stored listener
 * through onDataLoaded, followed by onLoadComplete.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.Log;

import com.bramelix.yingsi.ui.activitys.publish.imagevideoloader.ImageVideoFolder;
import com.bramelix.yingsi.ui.activitys.publish.imagevideoloader.ImageVideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public abstract class ImageVideoLoader extends CursorLoaderBase<ImageVideoResult> {
    /**
     * Allow lists checked against each row's MIME type; a row the media store marks as image or
     * video but whose type is missing here, such as image/gif, is skipped.
     */
    private static final List<String> imageMimeTypes= new ArrayList<>();
    private static final List<String> videoMimeTypes= new ArrayList<>();

    private static ImageVideoLoader instance;
    /**
     * May be null, in which case onDataLoaded drops the result.
     */
    private ImageVideoLoadListener listener;

    static {
        imageMimeTypes.add("image/jpeg");
        imageMimeTypes.add("image/png");
        imageMimeTypes.add("image/webp");
        videoMimeTypes.add("video/mpeg");
        videoMimeTypes.add("video/mp4");
    }

    /**
     * One loader for the app. Each load hands its result to the listener of the latest call.
     */
    public static synchronized ImageVideoLoader getInstance() {
        if (instance == null) {
            // The empty anonymous body is needed because the class is abstract.
            instance = new ImageVideoLoader() {
            };
        }
        return instance;
    }

    public void load(FragmentActivity activity, ImageVideoLoadListener listener) {
        this.listener = listener;
        load(activity);
    }

    @Override
    protected void onDataLoaded(ImageVideoResult result) {
        if (listener != null) {
            listener.onLoaded(result);
        }
    }

    @Override
    public boolean isCursorCacheable() {
        return false;
    }

    @Override
    public Uri getContentUri() {
        // The external volume of MediaStore.Files covers all file types, so getSelection narrows
        // it to images and videos.
        String volumeName = "external";
        return MediaStore.Files.getContentUri(volumeName);
    }

    /**
     * Builds (MEDIA_TYPE=? OR MEDIA_TYPE=?) AND SIZE>0; getSelectionArgs fills the two
     * placeholders in order with the image and video type codes, and the size test drops zero-byte
     * entries before they reach the cursor.
     */
    @Override
    public String getSelection() {
        //媒体类型和图片大小
        return  "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + " OR "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)"
                + " AND " + MediaStore.MediaColumns.SIZE + ">0";
    }

    @Override
    public String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),
                String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)
        };
    }

    /**
     * The column list must include every column queryMediaItems reads, because
     * getColumnIndexOrThrow throws IllegalArgumentException for a column that is not in the
     * projection.
     */
    @Override
    public String[] getProjection() {
        return new String [] {
                MediaStore.MediaColumns._ID,
                MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.DATA,
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.MediaColumns.SIZE,
                MediaStore.Video.VideoColumns.DURATION
        };
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, final Cursor cursor) {
        Logger.log("onLoadFinish");
        // onDataLoaded runs before onLoadComplete, so the listener has the result before
        // onLoadComplete is called.
        Observable
            .just(cursor)
            .map(new Func1<Cursor, ImageVideoResult>() {
                @Override
                public ImageVideoResult call(Cursor cursor) {
                    return queryMediaItems(cursor);
                }
            }).compose(ThreadSchedulers.computeToMain())
            .subscribe(new SimpleSubscriber() {
                public void handleResult(ImageVideoResult data) {
                    ImageVideoLoader.this.onDataLoaded(data);
                    ImageVideoLoader.this.onLoadComplete();
                }

                @Override
                public void onNext(Object o) {
                    handleResult((ImageVideoResult) o);
                }
            });
    }

    private ImageVideoResult queryMediaItems(Cursor mediaCursor) {
        List<ImageVideoFolder> folders = new ArrayList<>();
        List<ImageVideoItem> imageVideoItems = new ArrayList<>();
        while (mediaCursor.moveToNext()) {
            String mimeType = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
            boolean isImageType = isImageMimeType(mimeType);
            boolean isVideoType = isVideoMimeType(mimeType);
            if (!isImageType && !isVideoType) {
                logDebug("非图片视频：" + mimeType);
                continue;   //不满足图片和视频类型，跳过
            }
            String folderId = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
            String folderName = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
            int id = mediaCursor.getInt(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            String name = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
            long mediaSize = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));
            String path = mediaCursor.getString(mediaCursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            long duration = mediaCursor.getLong(mediaCursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION));
            // Rows whose DATA path is empty, or points to no file or to an empty file, are
            // skipped, so a stale media store entry never reaches the result.
            if (TextUtils.isEmpty(path)) {
                logDebug("path is empty");
                continue;
            } else if (!isValidFile(path)) {
                logDebug("file no exist: " + path);
                continue;
            }
            ImageVideoItem imageVideoItem = new ImageVideoItem(id, name, path);
            imageVideoItem.setSize(mediaSize);
            imageVideoItem.setDuration(duration);
            imageVideoItem.setSelected(isVideoType);
            imageVideoItems.add(imageVideoItem);
            // Folders are matched with contains and indexOf, which rely on ImageVideoFolder
            // equality; the new object is dropped when an equal folder exists, and folders keep
            // first-seen order. Example: rows in buckets A, B, A give two folders, with A holding
            // items 1 and 3.
            ImageVideoFolder imageVideoFolder = new ImageVideoFolder(folderId, folderName);
            if (folders.contains(imageVideoFolder)) {
                imageVideoFolder = folders.get(folders.indexOf(imageVideoFolder));
                imageVideoFolder.addItem(imageVideoItem);
            } else {
                imageVideoFolder.addItem(imageVideoItem);
                folders.add(imageVideoFolder);
            }
        }
        // Each kept item appears both in the flat list and in its folder.
        return new ImageVideoResult(folders, imageVideoItems);
    }

    private static boolean isImageMimeType(String mimeType) {
        return imageMimeTypes.contains(mimeType);
    }

    private static boolean isVideoMimeType(String mimeType) {
        return videoMimeTypes.contains(mimeType);
    }

    private boolean isValidFile(String path) {
        File file = new File(path);
        // A file that exists but has length 0 also fails.
        return file.exists() && file.length() > 0;
    }

    private void logDebug(String msg) {
        Log.d("ImageVideoLoader", msg);
    }

}
