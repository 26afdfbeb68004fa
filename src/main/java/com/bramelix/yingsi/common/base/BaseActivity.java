/*
 * Ties common screen plumbing to the activity lifecycle. onCreate registers with EventBus and
 * onDestroy undoes it, then dismisses the progress dialog and ends Rx work, all before
 * super.onDestroy. The progress dialog and the subscription set are created on first use and
 * reused. Permission results go to EasyPermissions, which calls back onPermissionsGranted or
 * onPermissionsDenied for subclasses to override.
 */
package com.bramelix.yingsi.common.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;

import com.bramelix.yingsi.App;
import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.dialog.CustomProgressDialog;
import com.bramelix.yingsi.core.events.ShowOneRmbEvent;
import com.bramelix.yingsi.ui.dialogs.ShowOneRmbDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import unnamed.BaseView;
import unnamed.EventBusHelper;
import unnamed.ToastUtil;

/**
 * Base of every activity: EventBus registration for the subclass's @Subscribe methods, toasts and
 * the progress dialog, Rx subscriptions that end with the activity, runtime permissions through
 * EasyPermissions, and the one-rmb dialog.
 */
public class BaseActivity extends AppCompatActivity implements BaseView, EasyPermissions.PermissionCallbacks {

    /**
     * Created by the first showProgressMessage and reused for later messages; on destroy it is
     * dismissed but not rebuilt.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Stays null until the first addSubscription, which is why onDestroy checks it.
     */
    private CompositeSubscription subscriptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no @Subscribe method runs on a screen that is being torn down.
        EventBusHelper.unregister(this);
        // Closes the dialog while the activity's window still exists, so it does not stay attached
        // to a window that is going away.
        dismissProgressDialog();
        if (subscriptions != null) {
            // Ends every subscription added so far; with RxJava 1, a subscription added to the
            // composite after this is unsubscribed at once.
            subscriptions.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * False keeps the one-rmb dialog away from this screen.
     */
    protected boolean canShowOneRmbDialog() {
        return true;
    }

    /**
     * Only the activity in front shows the dialog, so it appears once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowOneRmbEvent(ShowOneRmbEvent event) {
        // Every live BaseActivity is registered and gets the event, but only one that opts in, is
        // the activity App records as resumed and is not finishing shows the dialog.
        if (canShowOneRmbDialog() && App.getApp().getFrontActivity() == this && !isFinishing()) {
            new ShowOneRmbDialog(this).show();
        }
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContextInstance() {
        return this;
    }

    /**
     * Unsubscribed when the activity is destroyed.
     */
    public void addSubscription(Subscription subscription) {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
        subscriptions.add(subscription);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    public void showToast(@StringRes int resId) {
        ToastUtil.show(this, resId);
    }

    @Override
    public void showProgressMessage(String message) {
        // A finishing activity cannot show a dialog, so the message is dropped.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(this);
        }
        // Text is set before the show check, so calling again while the dialog is visible only
        // updates its message.
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void showLoadingProgress() {
        showProgressMessage(getString(R.string.progress_loading));
    }

    @Override
    public void dismissProgressDialog() {
        // No-op when the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions matches the result and calls back onPermissionsGranted or
        // onPermissionsDenied on this object with the same request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty defaults; subclasses such as BaseImageSelectActivity override these to resume their
     * flow.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }
}
