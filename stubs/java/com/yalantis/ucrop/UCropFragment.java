/*
 * Stand-in for uCrop's UCropFragment (added to uCrop after 2.2.0, the served version): a Fragment
 * that shows the served crop view (UCropView / GestureCropImageView) for the input image of a
 * UCrop request bundle and, on cropAndSaveImage(), cuts the area inside the crop frame out of the
 * image in Java (uCrop's own loader and cutter need its native library), saves it to the
 * request's output file and reports a UCropResult to the host activity (a UCropFragmentCallback).
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

import java.io.FileOutputStream;
import java.io.IOException;

public class UCropFragment extends Fragment {

    private UCropFragmentCallback callback;
    private UCropView cropView;
    private GestureCropImageView cropImageView;
    private Bitmap bitmap;
    private float ratio;
    private int maxX, maxY;
    private Uri inputUri, outputUri;
    private Exception loadError;
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private int compressQuality = 90;

    /** The bundle is the extras of a UCrop request intent (input/output uri, ratio, size, options). */
    public static UCropFragment newInstance(Bundle uCrop) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(uCrop);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (UCropFragmentCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        UCropView view = cropView = new UCropView(inflater.getContext(), null);
        cropImageView = view.getCropImageView();
        Bundle args = getArguments();

        String formatName = args.getString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        if (formatName != null) {
            compressFormat = Bitmap.CompressFormat.valueOf(formatName);
        }
        compressQuality = args.getInt(UCrop.Options.EXTRA_COMPRESSION_QUALITY, compressQuality);
        view.getOverlayView().setFreestyleCropEnabled(args.getBoolean(UCrop.Options.EXTRA_FREE_STYLE_CROP, false));

        float ratioX = args.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = args.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        ratio = ratioX > 0 && ratioY > 0 ? ratioX / ratioY : CropImageView.SOURCE_IMAGE_ASPECT_RATIO;
        cropImageView.setTargetAspectRatio(ratio);
        maxX = args.getInt(UCrop.EXTRA_MAX_SIZE_X, 0);
        maxY = args.getInt(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxX > 0 && maxY > 0) {
            cropImageView.setMaxResultImageSizeX(maxX);
            cropImageView.setMaxResultImageSizeY(maxY);
        }

        inputUri = args.getParcelable(UCrop.EXTRA_INPUT_URI);
        outputUri = args.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        bitmap = BitmapFactory.decodeFile(inputUri.getPath());
        if (bitmap == null) {
            // Reported as the crop result when a crop is asked for.
            loadError = new IOException("cannot decode " + inputUri);
        } else {
            cropImageView.setImageBitmap(bitmap);
        }
        return view;
    }

    /** Saves the area inside the crop frame to the output uri; the result goes to onCropFinish. */
    public void cropAndSaveImage() {
        callback.loadingProgress(true);
        if (loadError != null) {
            finishWithError(loadError);
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        RectF area = new RectF(cropView.getOverlayView().getCropViewRect());
        RectF shown = new RectF(0, 0, width, height);
        cropImageView.getImageMatrix().mapRect(shown);
        Matrix toBitmap = new Matrix();
        if (area.isEmpty() || !shown.contains(area) || !cropImageView.getImageMatrix().invert(toBitmap)) {
            // The image is not laid out under the frame yet: the frame's first place, the
            // centred area of the ratio.
            float r = ratio > 0 ? ratio : (float) width / height;
            float w = Math.min(width, height * r);
            area.set((width - w) / 2, (height - w / r) / 2, (width + w) / 2, (height + w / r) / 2);
        } else {
            toBitmap.mapRect(area);
        }
        int left = Math.min(width - 1, Math.max(0, Math.round(area.left)));
        int top = Math.min(height - 1, Math.max(0, Math.round(area.top)));
        Bitmap crop = Bitmap.createBitmap(bitmap, left, top,
                Math.max(1, Math.min(width, Math.round(area.right)) - left),
                Math.max(1, Math.min(height, Math.round(area.bottom)) - top));
        if (maxX > 0 && maxY > 0 && (crop.getWidth() > maxX || crop.getHeight() > maxY)) {
            float scale = Math.min((float) maxX / crop.getWidth(), (float) maxY / crop.getHeight());
            crop = Bitmap.createScaledBitmap(crop, Math.round(crop.getWidth() * scale), Math.round(crop.getHeight() * scale), true);
        }
        try (FileOutputStream out = new FileOutputStream(outputUri.getPath())) {
            crop.compress(compressFormat, compressQuality, out);
        } catch (IOException e) {
            finishWithError(e);
            return;
        }
        callback.loadingProgress(false);
        callback.onCropFinish(new UCropResult(Activity.RESULT_OK, new Intent()
                .putExtra(UCrop.EXTRA_INPUT_URI, inputUri)
                .putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri)
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, crop.getWidth())
                .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, crop.getHeight())));
    }

    private void finishWithError(Throwable t) {
        callback.loadingProgress(false);
        callback.onCropFinish(new UCropResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, t)));
    }

    public static class UCropResult {

        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }
}
