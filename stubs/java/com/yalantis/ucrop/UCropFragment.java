/*
 * Stand-in for uCrop's UCropFragment (added to uCrop after 2.2.0, the served version): a Fragment
 * that shows the served crop view (UCropView / GestureCropImageView) for the input image of a
 * UCrop request bundle and, on cropAndSaveImage(), saves the crop to the request's output file and
 * reports a UCropResult to the host activity (a UCropFragmentCallback).
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

public class UCropFragment extends Fragment {

    private UCropFragmentCallback callback;
    private GestureCropImageView cropImageView;
    private Uri inputUri;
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
        UCropView view = new UCropView(inflater.getContext(), null);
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
        cropImageView.setTargetAspectRatio(ratioX > 0 && ratioY > 0
                ? ratioX / ratioY : CropImageView.SOURCE_IMAGE_ASPECT_RATIO);
        int maxX = args.getInt(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = args.getInt(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxX > 0 && maxY > 0) {
            cropImageView.setMaxResultImageSizeX(maxX);
            cropImageView.setMaxResultImageSizeY(maxY);
        }

        inputUri = args.getParcelable(UCrop.EXTRA_INPUT_URI);
        Uri outputUri = args.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        try {
            cropImageView.setImageUri(inputUri, outputUri);
        } catch (Exception e) {
            // Reported as the crop result when a crop is asked for.
            loadError = e;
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
        cropImageView.cropAndSaveImage(compressFormat, compressQuality, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int imageWidth, int imageHeight) {
                callback.loadingProgress(false);
                callback.onCropFinish(new UCropResult(Activity.RESULT_OK, new Intent()
                        .putExtra(UCrop.EXTRA_INPUT_URI, inputUri)
                        .putExtra(UCrop.EXTRA_OUTPUT_URI, resultUri)
                        .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, imageWidth)
                        .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, imageHeight)));
            }

            @Override
            public void onCropFailure(Throwable t) {
                finishWithError(t);
            }
        });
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
