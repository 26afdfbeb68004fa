/*
 * A dialog that calls a single optional listener each time dismiss() is called on it.
 */
package com.bramelix.yingsi.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * @description：关闭时通知监听器的对话框
 */

public class CustomDialog extends Dialog {
  /**
   * Holds one listener; setting a new one replaces the old, and null disables the callback.
   */
  private DismissListener mListener;

  public CustomDialog(@NonNull Context context) {
    super(context);
  }

  public CustomDialog(@NonNull Context context, int themeResId) {
    super(context, themeResId);
  }

  protected CustomDialog(@NonNull Context context, boolean cancelable,
                         @Nullable DialogInterface.OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  /**
   * The listener runs before super.dismiss(), so it sees the dialog while it is still showing.
   */
  @Override
  public void dismiss() {
    if (mListener != null) {
      mListener.onDismiss();
    }
    super.dismiss();
  }

  public void setCustomDialogDismissListener(DismissListener listener){
    mListener = listener;
  }

  public interface DismissListener{
    void onDismiss();
  }
}
