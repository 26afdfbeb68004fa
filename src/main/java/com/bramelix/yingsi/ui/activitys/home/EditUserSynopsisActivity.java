/*
 * Lets the user edit their profile signature. The input starts with the stored signature, a
 * counter shows its length against 200, and a toolbar OK action submits. submitSynopsis trims the
 * text and rejects it if empty or unchanged, then calls the update API behind a progress dialog.
 * On success it saves the trimmed text locally and closes the screen; on error it shows the
 * message.
 */
package com.bramelix.yingsi.ui.activitys.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.sp.UserInfoSp;

import unnamed.ResourceUtils;
import unnamed.ResponseCallback;
import unnamed.SimpleTextWatcher;
import unnamed.UserInfoApi;

public class EditUserSynopsisActivity extends BaseLayoutActivity {

    /**
     * Assigned in onCreate before the delayed keyboard task is posted, so showKeyboard runs with
     * it already set.
     */
    InputMethodManager inputMethodManager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditUserSynopsisActivity.class));
    }

    @BindView(R.id.synopsis_number_view) TextView synopsisNumberView;
    @BindView(R.id.synopsis_content_view) EditText synopsisContentView;

    private void submitSynopsis() {
        // Leading and trailing whitespace is dropped before checking and sending, while inner
        // spaces are kept, so input of only whitespace counts as empty.
        final String synopsis = synopsisContentView.getText().toString().trim();
        if (TextUtils.isEmpty(synopsis)) {
            showToast(R.string.ys_synopsis_no_can_empty_toast_txt);
        } else if (TextUtils.equals(UserInfoSp.getInstance().getSignature(), synopsis)) {
            showToast(R.string.ys_synopsis_no_change_toast_txt);
        } else {
            showProgressMessage(ResourceUtils.getString(R.string.progress_loading));
            UserInfoApi.updateSignature(synopsis, new ResponseCallback<UserInfoEntity>() {
                @Override
                public void onSuccess(int code, String message, UserInfoEntity data) {
                    dismissProgressDialog();
                    UserInfoSp.getInstance().setSignature(synopsis);
                    showToast(R.string.ys_change_nick_name_successed_toast_txt);
                    finish();
                }

                @Override
                public void onError(Throwable t) {
                    dismissProgressDialog();
                    showToast(t.getMessage());
                }
            });
        }
    }

    private void showKeyboard(EditText et) {
        inputMethodManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    private void updateNumberView(int length) {
        // For example, 37 characters show "37/200". The count uses the untrimmed text, so it
        // includes outer spaces that submitting would drop.
        synopsisNumberView.setText(length + "/200");
    }

    public int getSynopsisLength() {
        return getSynopsisText().length();
    }

    public String getSynopsisText() {
        return synopsisContentView.getText().toString();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        synopsisContentView.setText(UserInfoSp.getInstance().getSignature());
        synopsisContentView.setSelection(synopsisContentView.getText().toString().length());
        getToolbar().addRightTextMenu(ResourceUtils.getString(R.string.ok), R.color.color333333, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSynopsis();
            }
        });
        // Sets the counter for the prefilled text; the watcher added below updates it on each
        // later edit.
        updateNumberView(getSynopsisLength());
        synopsisContentView.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateNumberView(getSynopsisLength());
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Opens the keyboard 400 ms after creation through the manager obtained just above.
        ResourceUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(synopsisContentView);
            }
        }, 400L);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_edit_user_synopsis;
    }
}
