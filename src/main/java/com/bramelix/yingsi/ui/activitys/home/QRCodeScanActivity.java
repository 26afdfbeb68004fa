/*
 * Reads QR codes in two ways: live from the camera, through a CaptureManager tied to the barcode
 * view, or from a picture chosen in the album through the base class's image picker. The capture
 * helper needs every lifecycle call forwarded to it: resume, pause, saved state, permission
 * results and destroy. A code decoded from a picked image is returned to the caller as the
 * "SCAN_RESULT" extra with RESULT_OK, and then the screen closes.
 */
package com.bramelix.yingsi.ui.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseImageSelectActivity;
import com.bramelix.yingsi.common.widget.CustomToolbar;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.io.File;

import unnamed.BaseSubscriber;
import unnamed.QrDecoder;
import unnamed.ResourceUtils;
import unnamed.ThreadSchedulers;
import unnamed.ToastUtil;
import rx.Observable;
import rx.functions.Func1;

public class QRCodeScanActivity extends BaseImageSelectActivity {

    private DecoratedBarcodeView barcodeView;
    private ImageView flashlightView;
    // true while the torch is off
    private boolean torchOn = true;
    private CaptureManager scanHelper;
    private CustomToolbar toolbar;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_qr_code_scan_layout;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar = getToolbar();
        // The right-hand toolbar item opens the album picker; onImageSelected then receives the
        // chosen path.
        toolbar.addRightTextMenu(R.string.ys_photo_album_btn_txt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImageWithoutCrop();
            }
        });
        initViews(savedInstanceState);
        // Empty hook that a subclass can override, since it is protected.
        showPermissionSettingsHint();
    }

    protected void showPermissionSettingsHint() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanHelper.onDestroy();
    }

    /**
     * Flips the flag and the torch together. The flag starts true and onPause resets it to true,
     * so the first tap after creation or after a resume calls setTorchOn.
     */
    protected void toggleTorch() {
        if (torchOn) {
            torchOn = false;
            barcodeView.setTorchOn();
        } else {
            torchOn = true;
            barcodeView.setTorchOff();
        }
    }

    protected void initViews(Bundle savedInstanceState) {
        barcodeView = findViewById(R.id.zxing_barcode_scanner);
        scanHelper = new CaptureManager(this, barcodeView);
        // Passes the saved state so the helper can restore what onSaveInstanceState stored.
        scanHelper.initializeFromIntent(getIntent(), savedInstanceState);
        // Starts decoding on the camera preview right after the helper is set up.
        scanHelper.decode();

        flashlightView = findViewById(R.id.flashlight_off_view);
        flashlightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTorch();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets each key press first; default handling runs only if it returns
        // false.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Turning the torch off and resetting the flag on every pause keeps the flag matching the
        // hardware when the screen comes back.
        barcodeView.setTorchOff();
        torchOn = true;
        scanHelper.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarded so the capture helper can respond to the camera permission result; super is
        // not called here.
        scanHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        scanHelper.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scanHelper.onSaveInstanceState(outState);
    }

    @Override
    protected void onImageSelected(String imagePath) {
        // An empty path or a file that does not exist is ignored without any toast.
        if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            // The file is decoded inside the map step, which the ioToMain transformer schedules.
            // The subscriber then shows an error toast on failure or handles the decoded text.
            Observable.just(imagePath).map(new Func1<String, String>() {
                @Override
                public String call(String filePath) {
                    return QrDecoder.decodeFile(filePath);
                }
            }).compose(ThreadSchedulers.<String>ioToMain())
                    .subscribe(new BaseSubscriber<String>() {
                        @Override
                        public void onFailure(HttpRequestException e) {
                            ToastUtil.show(ResourceUtils.getString(R.string.ys_think_change_toast_error_txt));
                        }

                        @Override
                        public void onSuccess(String s) {
                            // An empty decode result means no code was found in the image; the
                            // screen stays open for another try.
                            if (TextUtils.isEmpty(s)) {
                                ToastUtil.show(ResourceUtils.getString(R.string.ys_think_change_toast_no_code_txt));
                            } else {
                                ToastUtil.show(ResourceUtils.getString(R.string.ys_think_change_toast_success_txt));
                                Intent intent = new Intent();
                                intent.putExtra("SCAN_RESULT", s);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    });
        }
    }
}
