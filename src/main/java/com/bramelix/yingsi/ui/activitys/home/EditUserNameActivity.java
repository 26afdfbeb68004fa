/*
 * Lets the user change their nickname. The field starts with the stored nickname, a counter shows
 * its length against twelve, and a toolbar OK action submits. submitUserName checks the text
 * locally, then calls the update API behind a loading dialog. On success it posts a
 * ModifyUserInfoEvent, saves the name locally and closes the screen; on error it shows the failure
 * message. The keyboard is opened shortly after creation through the input method manager obtained
 * in onCreate.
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
import com.bramelix.yingsi.core.events.user.ModifyUserInfoEvent;
import com.bramelix.yingsi.core.sp.UserInfoSp;

import unnamed.EventBusHelper;
import unnamed.ProgressDialogHelper;
import unnamed.ResourceUtils;
import unnamed.ResponseCallback;
import unnamed.SimpleTextWatcher;
import unnamed.UserInfoApi;

public class EditUserNameActivity extends BaseLayoutActivity {

    /**
     * Assigned in onCreate before the delayed keyboard task is posted, so showKeyboard runs with
     * it already set.
     */
    InputMethodManager inputMethodManager;

    public static void start(Context context) {
        context.startActivity(new Intent(context, EditUserNameActivity.class));
    }

    @BindView(R.id.username) EditText mUsernameView;
    @BindView(R.id.username_number_view) TextView usernameNumberView;

    private void submitUserName() {
        final String newName = mUsernameView.getText().toString();
        // The checks run in order. Any space is rejected first, so a name made only of spaces gets
        // the space message, not the empty one; an empty name, or one of other whitespace only,
        // reaches the second check.
        if (newName.contains(" ")) {
            showToast(R.string.ys_nick_name_no_can_empty_toast_txt_1);
        } else if (TextUtils.isEmpty(newName.trim())) {
            showToast(R.string.ys_nick_name_no_can_empty_toast_txt);
        } else if (TextUtils.equals(UserInfoSp.getInstance().getNickname(), newName)) {
            showToast(R.string.ys_nick_name_no_change_toast_txt);
        } else {
            ProgressDialogHelper.showLoadingRes(this, R.string.progress_loading);
            UserInfoApi.updateNickName(newName, new ResponseCallback<UserInfoEntity>() {

                @Override
                public void onSuccess(int code, String message, UserInfoEntity data) {
                    // The event is posted only when the server returns user data, but the local
                    // nickname is saved in either case.
                    if(data != null) {
                        EventBusHelper.post(new ModifyUserInfoEvent(data.getUId(), data.getNickName(), data.getAvatar()));
                    }

                    ProgressDialogHelper.dismissLoading();
                    // Stores the text that was submitted, not the nickname in the returned data.
                    UserInfoSp.getInstance().setNickname(newName);
                    showToast(R.string.ys_change_nick_name_successed_toast_txt);
                    finish();
                }

                @Override
                public void onError(Throwable t) {
                    ProgressDialogHelper.dismissLoading();
                    showToast(t.getMessage());
                }
            });
        }
    }

    private void showKeyboard(EditText et) {
        // SHOW_IMPLICIT marks the request as not directly asked for by the user, so the system may
        // decline to show the keyboard or hide it more readily.
        inputMethodManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    private void updateNumberView(int length) {
        // For example, five characters show "5/12". The counter only reports the length and does
        // not limit input itself.
        usernameNumberView.setText(length + "/12");
    }

    public int getNameLength() {
        return getNameText().length();
    }

    public String getNameText() {
        return mUsernameView.getText().toString();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUsernameView.setText(UserInfoSp.getInstance().getNickname());
        // Places the cursor after the prefilled nickname.
        mUsernameView.setSelection(mUsernameView.getText().toString().length());
        getToolbar().addRightTextMenu(ResourceUtils.getString(R.string.ok), R.color.color333333, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitUserName();
            }
        });
        // Fills the counter once for the prefilled text, because the watcher added next reacts
        // only to later edits.
        updateNumberView(getNameLength());
        mUsernameView.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                updateNumberView(getNameLength());
            }
        });
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Requests the keyboard 400 ms after onCreate instead of straight away.
        ResourceUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(mUsernameView);
            }
        }, 400L);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_edit_username;
    }
}
