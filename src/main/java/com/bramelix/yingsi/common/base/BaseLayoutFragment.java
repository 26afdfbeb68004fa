/*
 * Builds each fragment's view from the frame layout the activity base uses. onCreateView inflates
 * it, hides the toolbar unless a subclass enables it, wraps the content in PageStateViews, binds
 * ButterKnife and registers with EventBus. onDestroyView unregisters and closes the progress
 * dialog, and onDestroy unbinds. The show and set methods delegate to mStateViews, so they only
 * work once the view has been created. Toasts and the progress dialog need an attached, unfinished
 * activity.
 */
package com.bramelix.yingsi.common.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.dialog.CustomProgressDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import unnamed.BaseView;
import unnamed.EventBusHelper;
import unnamed.ToastUtil;

/**
 * Fragment with the same frame as BaseLayoutActivity: an optional toolbar above a container that
 * holds the layout of getContentLayoutResId() and the loading, empty and error views. EventBus is
 * registered while the view exists; views stay bound until onDestroy, since the fragment manager
 * removes the view after onDestroyView and a focused field's listeners still run then.
 */
public abstract class BaseLayoutFragment extends Fragment implements BaseView {

    /**
     * Set in onCreateView; cleared after unbinding, so it is unbound only once.
     */
    private Unbinder mUnbinder;

    /**
     * Replaced each time the view is created; the show and set methods throw before the first
     * onCreateView.
     */
    private PageStateViews mStateViews;

    /**
     * Built against the host activity on first use and reused after that.
     */
    private CustomProgressDialog mProgressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same frame layout as the activity base, so the toolbar and container ids are
        // the same.
        View root = inflater.inflate(R.layout.base_layout_container, container, false);
        if (!isToolbarEnabled()) {
            // Default false: the toolbar is hidden unless a subclass overrides isToolbarEnabled.
            root.findViewById(R.id.toolbar).setVisibility(View.GONE);
        }
        FrameLayout contentContainer = root.findViewById(R.id.base_content_container);
        View content = inflater.inflate(getContentLayoutResId(), contentContainer, false);
        contentContainer.addView(content);
        mStateViews = new PageStateViews(contentContainer, content);
        mUnbinder = ButterKnife.bind(this, root);
        // Registered after binding, so subscriber methods find their bound views when events
        // arrive.
        EventBusHelper.register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the register in onCreateView, keeping the registration tied to the view's
        // lifetime when the view is recreated.
        EventBusHelper.unregister(this);
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        super.onDestroy();
    }

    protected abstract int getContentLayoutResId();

    protected boolean isToolbarEnabled() {
        return false;
    }

    public void showContent() {
        mStateViews.showContent();
    }

    public void showLoading() {
        mStateViews.showLoading();
    }

    public void showError() {
        mStateViews.showError();
    }

    public void showEmpty() {
        mStateViews.showEmpty();
    }

    public void showEmptyView(@DrawableRes int iconResId, String text) {
        mStateViews.showEmptyView(iconResId, text);
    }

    public void setEmptyLayout(@LayoutRes int layoutResId) {
        mStateViews.setEmptyLayout(layoutResId);
    }

    public void setEmptyClickListener(View.OnClickListener listener) {
        mStateViews.setEmptyClickListener(listener);
    }

    public void setErrorClickListener(View.OnClickListener listener) {
        mStateViews.setErrorClickListener(listener);
    }

    @Override
    public void showToast(String message) {
        // getActivity is null once the fragment is detached; the toast is then dropped.
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), message);
        }
    }

    public void showToast(@StringRes int resId) {
        if (getActivity() != null) {
            ToastUtil.show(getActivity(), resId);
        }
    }

    @Override
    public void showProgressMessage(String message) {
        // Dropped when detached or when the host is finishing, since the dialog needs a live
        // activity window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = CustomProgressDialog.createDialog(getActivity());
        }
        mProgressDialog.setMessage(message);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void showLoadingProgress() {
        showProgressMessage(getString(R.string.progress_loading));
    }

    @Override
    public void dismissProgressDialog() {
        // No-op when the dialog was never created or is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
