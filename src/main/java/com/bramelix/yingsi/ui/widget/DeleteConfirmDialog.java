/*
 * A bottom dialog with a delete button and a cancel button. Views are bound in the constructor and
 * unbound on dismiss, so show rebinds them if needed and then applies any custom delete label.
 * Delete calls the listener and then dismisses; cancel only dismisses.
 */
package com.bramelix.yingsi.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.dialog.BaseBottomDialog;

public class DeleteConfirmDialog extends BaseBottomDialog {

  @BindView(R.id.delete_btn)
  TextView deleteBtn;
  @BindView(R.id.cancel_btn)
  TextView cancelBtn;

  private Unbinder mUnbinder;

  private DeleteClickListener mOnDeleteClickListener;
  /**
   * Applied only in show, so setting it while the dialog is visible has no effect until the next
   * show.
   */
  private String mDeleteText;

  public DeleteConfirmDialog(@NonNull Context context) {
    super(context);
    mUnbinder = ButterKnife.bind(this);
  }

  private void clickView(View v) {
    if (null != mOnDeleteClickListener) {
      mOnDeleteClickListener.onClick(v);
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // unbind sets deleteBtn and cancelBtn to null, so these fields are valid only while the dialog
    // is shown.
    if (mUnbinder != null) {
      mUnbinder.unbind();
      mUnbinder = null;
    }
  }

  @Override
  protected int getContentLayout() {
    return R.layout.dialog_delete_confirm_layout;
  }

  public String getDeleteText() {
    return mDeleteText;
  }

  @OnClick({R.id.delete_btn, R.id.cancel_btn})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.delete_btn:
        // The listener runs before dismiss, while the views are still bound.
        clickView(view);
        dismiss();
        break;
      case R.id.cancel_btn:
        dismiss();
        break;
    }
  }

  public void setDeleteText(String text) {
    this.mDeleteText = text;
  }

  public void setOnDeleteClickListener(DeleteClickListener listener) {
    this.mOnDeleteClickListener = listener;
  }

  @Override
  public void show() {
    super.show();
    // This restores the bindings cleared by a previous dismiss, so the same dialog can be shown
    // again.
    if (mUnbinder == null) {
      mUnbinder = ButterKnife.bind(this);
    }
    // Null or empty text keeps the label from the layout.
    if (!TextUtils.isEmpty(mDeleteText)) {
      deleteBtn.setText(mDeleteText);
    }
  }

  public interface DeleteClickListener {
    void onClick(View v);
  }

}
