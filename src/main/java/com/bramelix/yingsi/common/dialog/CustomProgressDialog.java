/*
 * A spinner dialog made only through createDialog with an activity. The constructor sets the
 * layout and finds the message view once; setMessage then updates both the text and whether it
 * shows. BaseActivity and BaseLayoutFragment each keep one instance and reuse it.
 */
package com.bramelix.yingsi.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bramelix.yingsi.R;

/**
 * A small centered spinner with an optional message.
 */
public class CustomProgressDialog extends Dialog {

    private TextView mMessageView;

    private CustomProgressDialog(Context context) {
        super(context, R.style.CoreProgressDialog);
        setContentView(R.layout.dialog_custom_progress);
        // A touch outside does not close it; the Dialog default still lets the back key cancel it.
        setCanceledOnTouchOutside(false);
        mMessageView = findViewById(R.id.progress_message);
    }

    public static CustomProgressDialog createDialog(Activity activity) {
        return new CustomProgressDialog(activity);
    }

    /**
     * An empty message hides the text below the spinner.
     */
    public void setMessage(String message) {
        mMessageView.setText(message);
        // TextUtils.isEmpty is true for both null and "", so either one hides the text view.
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
