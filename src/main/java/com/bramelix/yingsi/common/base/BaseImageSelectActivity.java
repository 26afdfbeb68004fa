/*
 * Runs a two-step pick flow across activity launches. Each entry point records mCrop, then starts
 * the camera or album directly, or first asks for permissions, and onPermissionsGranted resumes
 * the same path by request code. Results arrive in onActivityResult: a capture is already in
 * mSourceFile, while an album Uri is copied into a cache file. onSourceReady then either starts a
 * crop into mCropFile or delivers the path. The three fields are saved to instance state, because
 * the activity can be recreated while the camera or cropper is in front.
 */
package com.bramelix.yingsi.common.base;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import unnamed.CameraUtils;
import unnamed.Logger;
import unnamed.PermissionUtils;

/**
 * A screen that picks one image, from the camera or the album, optionally cropped to a square
 * with uCrop, and hands its local path to onImageSelected.
 */
public abstract class BaseImageSelectActivity extends BaseLayoutActivity {

    /**
     * Permission codes (20x) and activity-result codes (21x) are kept apart, so the two callbacks
     * never mistake one request for the other.
     */
    private static final int REQUEST_PERMISSION_CAPTURE = 201;
    private static final int REQUEST_PERMISSION_ALBUM = 202;

    private static final int REQUEST_CAPTURE = 211;
    private static final int REQUEST_ALBUM = 212;
    private static final int REQUEST_CROP = 213;

    /**
     * Set by the request methods and read only later, in onSourceReady, after the camera or album
     * has returned.
     */
    private boolean mCrop;

    /**
     * The photo the camera writes, or the album image copied into the cache.
     */
    private File mSourceFile;

    /**
     * Created just before the crop starts and read when REQUEST_CROP returns.
     */
    private File mCropFile;

    /**
     * Receives the local path of the chosen (and cropped) image.
     */
    protected abstract void onImageSelected(String path);

    /**
     * Takes a photo, asking for the camera and storage permissions first.
     */
    public void requestCaptureWithPermission(boolean crop) {
        // Stored before the permission check, so the choice survives the detour through
        // onPermissionsGranted.
        mCrop = crop;
        if (PermissionUtils.hasStorageAndCamera(this)) {
            startCapture();
        } else {
            EasyPermissions.requestPermissions(this, "拍照需要相机和存储权限", REQUEST_PERMISSION_CAPTURE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        }
    }

    /**
     * Picks an image from the album, asking for the storage permission first.
     */
    public void requestAlbumWithPermission(boolean crop) {
        mCrop = crop;
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            startAlbum();
        } else {
            EasyPermissions.requestPermissions(this, "选择相册图片需要存储权限", REQUEST_PERMISSION_ALBUM,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Picks an image from the album as it is. The picker grants read access to the chosen
     * image, so no permission is asked.
     */
    public void selectImageWithoutCrop() {
        mCrop = false;
        startAlbum();
    }

    private void startCapture() {
        // The camera writes to this file, so REQUEST_CAPTURE needs nothing from the result intent
        // and reads only this field.
        mSourceFile = newCacheFile("capture_");
        CameraUtils.startCamera(this, mSourceFile, REQUEST_CAPTURE);
    }

    private void startAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // When no app handles ACTION_PICK, nothing starts and no result callback follows.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // Both permissions are checked again because the callback can report only part of a
        // request as granted, and the camera path needs both.
        if (requestCode == REQUEST_PERMISSION_CAPTURE && PermissionUtils.hasStorageAndCamera(this)) {
            startCapture();
        } else if (requestCode == REQUEST_PERMISSION_ALBUM) {
            startAlbum();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Only a permanent denial leads to the settings dialog; an ordinary denial ends the flow
        // silently.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            PermissionUtils.showSettingsDialog(this, "在设置-应用-映丝-权限中开启相机以及读写手机存储权限，以正常使用该功能");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture, pick or crop ends the flow without calling
        // onImageSelected.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAPTURE:
                onSourceReady();
                break;
            case REQUEST_ALBUM:
                // The album returns a content Uri in the intent; a missing intent or Uri ends the
                // flow.
                Uri uri = data == null ? null : data.getData();
                // The copy turns the content Uri into a local file, so crop and onImageSelected
                // always receive a file path.
                if (uri != null && copyToCache(uri)) {
                    onSourceReady();
                }
                break;
            case REQUEST_CROP:
                onImageSelected(mCropFile.getAbsolutePath());
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in onRestoreInstanceState, or the state is lost when
        // the activity is recreated mid-flow.
        outState.putBoolean("image_select_crop", mCrop);
        outState.putSerializable("image_select_source", mSourceFile);
        outState.putSerializable("image_select_crop_file", mCropFile);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCrop = savedInstanceState.getBoolean("image_select_crop");
        mSourceFile = (File) savedInstanceState.getSerializable("image_select_source");
        mCropFile = (File) savedInstanceState.getSerializable("image_select_crop_file");
    }

    private void onSourceReady() {
        // Shared by both sources; it requires mSourceFile to be set by startCapture or
        // copyToCache.
        if (mCrop) {
            mCropFile = newCacheFile("crop_");
            CameraUtils.startCrop(this, mSourceFile, mCropFile, REQUEST_CROP);
        } else {
            onImageSelected(mSourceFile.getAbsolutePath());
        }
    }

    private boolean copyToCache(Uri uri) {
        mSourceFile = newCacheFile("album_");
        // Try-with-resources closes both streams on every exit, including the early return and the
        // IOException path.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(mSourceFile)) {
            if (in == null) {
                return false;
            }
            // Copies in 8 KB chunks; for example, a 3000-byte image reads 3000 bytes once, writes
            // those 3000, and the next read returns -1.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // The failure is logged and false is returned, so onActivityResult does not call
            // onSourceReady.
            Logger.log("copy album image failed: " + e);
            return false;
        }
    }

    /**
     * A new file under cache/images, the folder that the file provider shares with the camera.
     */
    private File newCacheFile(String prefix) {
        File dir = new File(getCacheDir(), "images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names come from the prefix plus the current millis, e.g. "crop_" at 123456 gives
        // crop_123456.jpg, so names differ only between different milliseconds.
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
