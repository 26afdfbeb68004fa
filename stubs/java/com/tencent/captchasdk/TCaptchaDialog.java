/*
 * Stand-in for the Tencent captcha SDK's dialog (com.tencent.captchasdk, not available): a plain
 * dialog in which the user confirms the check. Confirming answers
 * {"ret":0,"ticket":"test-ticket-<appId>","randstr":"test-randstr"}; the close
 * button answers {"ret":-1001}. Back (when cancelable) only calls the cancel listener.
 */
package com.tencent.captchasdk;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class TCaptchaDialog extends Dialog {

    private final String appId;
    private final TCaptchaVerifyListener listener;

    public TCaptchaDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
                          String appId, TCaptchaVerifyListener listener, String bizState) {
        super(context);
        this.appId = appId;
        this.listener = listener;
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);

        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setText("安全验证：请确认是本人操作");
        message.setGravity(Gravity.CENTER);
        layout.addView(message);
        Button verify = new Button(context);
        verify.setText("确认");
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        layout.addView(verify);
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
        layout.addView(close);
        setContentView(layout);
    }

    private void answer(boolean verified) {
        dismiss();
        JSONObject result = new JSONObject();
        try {
            if (verified) {
                result.put("ret", 0);
                result.put("ticket", "test-ticket-" + appId);
                result.put("randstr", "test-randstr");
            } else {
                result.put("ret", -1001);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        listener.onVerifyCallback(result);
    }
}
