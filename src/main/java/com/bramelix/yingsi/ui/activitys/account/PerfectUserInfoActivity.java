/*
 * Collects a nickname, optional avatar image, birthday and sex after login, then sends them to the
 * server. onCreate reads the user entity passed by start, saves login state right away and adds a
 * skip menu; every bound click goes through onViewClicked. submitUserInfo checks the nickname,
 * uploads the avatar first when a usable image file exists, and then calls updateUserInfo. That
 * call, the skip menu and the back key all call LoginHelper.onLoginSuccess and open
 * LoginRecommendUserActivity; skip and back use the entity from the intent, while a successful
 * update uses the entity the server returns.
 */
package com.bramelix.yingsi.ui.activitys.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseImageSelectActivity;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.widget.BirthdayChoiceDialog;
import com.bramelix.yingsi.ui.widget.ChoicePhotoDialog;

import java.io.File;

import unnamed.ResponseCallback;
import unnamed.LoginHelper;
import unnamed.UserInfoApi;
import unnamed.ResourceUtils;
import unnamed.ToastUtil;
import unnamed.ThreadSchedulers;
import unnamed.SimpleSubscriber;
import unnamed.CosAvatarUploader;
import unnamed.CircleBitmapTarget;
import com.bumptech.glide.Glide;

public class PerfectUserInfoActivity extends BaseImageSelectActivity {

    @BindView(R.id.edit_user_view)
    ImageView editUserView;

    @BindView(R.id.input_nick_name_view)
    EditText inputNickNameView;

    @BindView(R.id.click_choice_birthday_view)
    TextView clickChoiceBirthdayView;

    @BindView(R.id.frame_sex_boy_view)
    ImageView frameSexBoyView;

    @BindView(R.id.sex_boy_check_view)
    ImageView sexBoyCheckView;

    @BindView(R.id.sex_boy_view)
    TextView sexBoyView;

    @BindView(R.id.frame_sex_girl_view)
    ImageView frameSexGirlView;

    @BindView(R.id.sex_girl_check_view)
    ImageView sexGirlCheckView;

    @BindView(R.id.sex_girl_view)
    TextView sexGirlView;

    @BindView(R.id.frame_sex_no_view)
    ImageView frameSexNoView;

    @BindView(R.id.sex_no_check_view)
    ImageView sexNoCheckView;

    @BindView(R.id.sex_no_view)
    TextView sexNoView;


    /**
     * Entity read from the "user_info" extra in onCreate; skip and back complete login with it
     * unchanged.
     */
    private UserInfoEntity userInfo;

    /**
     * Set by onImageSelected; submit uses it only if the file still exists and is non-empty.
     */
    private String avatarPath;

    /**
     * Stay null until the birthday dialog reports a choice; getBirthdayText tests only birthYear.
     */
    private String birthYear;
    private String birthMonth;
    private String birthDay;
    private BirthdayChoiceDialog birthdayDialog;

    /**
     * Stored birthday read in onCreate, returned when no date has been picked.
     */
    private String defaultBirthday;

    /**
     * -1 means nothing picked yet; 0, 1 and 2 index frameViews and checkViews in boy, girl, none
     * order.
     */
    private int sexIndex = -1;

    private int lastSexIndex = -1;

    /**
     * Parallel arrays filled in onCreate; their order must match the indices passed by
     * onViewClicked.
     */
    private ImageView[] frameViews;
    private ImageView[] checkViews;

    /**
     * onCreate reads the entity back under the same "user_info" key with getSerializableExtra.
     */
    public static void start(Context context, UserInfoEntity userInfo) {
        Intent intent = new Intent(context, PerfectUserInfoActivity.class);
        intent.putExtra("user_info", userInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_perfect_user_info_layout;
    }

    @Override
    protected boolean isHomeNavigationEnabled() {
        return false;
    }

    @OnClick({R.id.edit_user_view, R.id.click_choice_birthday_view,
            R.id.sex_boy_layout, R.id.sex_girl_layout, R.id.sex_no_layout, R.id.open_yinsi_btn})
    public void onViewClicked(View view) {
        // The three sex layouts map to selection indices 0, 1 and 2; open_yinsi_btn triggers
        // submission.
        switch (view.getId()) {
            case R.id.edit_user_view:
                showPhotoChoiceDialog();
                break;
            case R.id.click_choice_birthday_view:
                showBirthdayChoiceDialog();
                break;
            case R.id.sex_boy_layout:
                updateSexSelection(0);
                break;
            case R.id.sex_girl_layout:
                updateSexSelection(1);
                break;
            case R.id.sex_no_layout:
                updateSexSelection(2);
                break;
            case R.id.open_yinsi_btn:
                submitUserInfo();
                break;
        }
    }

    private void showPhotoChoiceDialog() {
        ChoicePhotoDialog dialog = new ChoicePhotoDialog(getActivity());
        dialog.setOnItemClickListener(new ChoicePhotoDialog.OnPhotoChoiceListener() {
            @Override
            public void onPhotoChoice(View view, int position) {
                // Position 1 opens the camera and position 2 the album; any other position does
                // nothing.
                switch (position) {
                    case 1:
                        requestCaptureWithPermission(true);
                        break;
                    case 2:
                        requestAlbumWithPermission(true);
                        break;
                }
            }
        });
        dialog.show();
    }

    private void showBirthdayChoiceDialog() {
        // Built on the first tap and reused afterwards, so the listener is registered only once.
        if (birthdayDialog == null) {
            birthdayDialog = new BirthdayChoiceDialog(getActivity());
            birthdayDialog.setOnItemClickListener(new BirthdayChoiceDialog.OnBirthdaySelectedListener() {
                @Override
                public void onBirthdaySelected(View view, String year, String month, String day) {
                    birthYear = year;
                    birthMonth = month;
                    birthDay = day;
                    // Display uses slashes; the value sent to the server is built with dashes in
                    // getBirthdayText.
                    clickChoiceBirthdayView.setText(year + "/" + month + "/" + day);
                }
            });
        }
        birthdayDialog.show();
    }

    protected void showPermissionSettingsHint() {

    }

    protected void initData() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userInfo = (UserInfoEntity) getIntent().getSerializableExtra("user_info");

        // Login state is stored on entry, before any profile data has been submitted.
        LoginHelper.saveLoginState(userInfo);

        // Skip finishes login with the unchanged entity, opens the recommendation screen and
        // closes this one.
        getToolbar().addRightTextMenu(ResourceUtils.getString(R.string.ys_skip_title_txt), R.color.color333333, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.onLoginSuccess(PerfectUserInfoActivity.this, userInfo);
                LoginRecommendUserActivity.launch(PerfectUserInfoActivity.this);
                finish();
            }
        });

        defaultBirthday = UserInfoSp.getInstance().getBirthday();

        frameViews = new ImageView[]{frameSexBoyView, frameSexGirlView, frameSexNoView};
        checkViews = new ImageView[]{sexBoyCheckView, sexGirlCheckView, sexNoCheckView};

        showPermissionSettingsHint();

        initData();
    }

    private void updateSexSelection(int sexIndex) {
        // Re-tapping the current option returns early, so a selection can be changed but never
        // cleared.
        if (this.sexIndex != sexIndex) {
            this.sexIndex = sexIndex;

            int index = 0;
            for (ImageView frameView : frameViews) {
                // Shows the frame and check mark at the chosen index and hides the other two;
                // choosing 1 makes the girl views visible and the boy and none views GONE.
                if (sexIndex == index) {
                    frameView.setVisibility(View.VISIBLE);
                    checkViews[index].setVisibility(View.VISIBLE);
                } else {
                    frameView.setVisibility(View.GONE);
                    checkViews[index].setVisibility(View.GONE);
                }
                index++;
            }
        }
    }

    // Maps the selected option (boy, girl, none) to the value sent to the server
    public int getSelectedSexValue() {
        // Worked mapping: index 0 sends 1, index 1 sends 2, index 2 sends 0, and with nothing
        // picked (-1) the switch matches no case and -1 is sent.
        int sexValue = -1;
        switch (sexIndex) {
            case 0:
                sexValue = 1;
                break;
            case 1:
                sexValue = 2;
                break;
            case 2:
                sexValue = 0;
                break;
        }
        return sexValue;
    }

    public String getBirthdayText() {
        // Falls back to the stored birthday when no date was picked; picking year "1990", month
        // "05", day "03" gives "1990-05-03".
        if (TextUtils.isEmpty(birthYear)) {
            return defaultBirthday;
        }

        return birthYear + "-" + birthMonth + "-" + birthDay;
    }

    public String getNickNameText() {
        // Returned untrimmed; submitUserInfo trims it before checking.
        return inputNickNameView.getText().toString();
    }

    public void submitUserInfo() {
        final String nickName = getNickNameText().trim();
        // An empty nickname or one equal to the stored nickname stops here with a toast, so
        // nothing is sent even if avatar, birthday or sex changed.
        if (TextUtils.isEmpty(nickName)) {
            showToast(R.string.ys_nick_name_no_can_empty_toast_txt);
        } else if (TextUtils.equals(UserInfoSp.getInstance().getNickname(), nickName)) {
            showToast(R.string.ys_nick_name_no_change_toast_txt);
        } else {
            final String birthday = getBirthdayText();
            final int sex = getSelectedSexValue();
            String filePath = getValidAvatarPath();
            // Without a usable avatar file the update goes straight out with a null avatar URL;
            // otherwise the image is uploaded first and its URL is passed on.
            if (TextUtils.isEmpty(filePath)) {
                showProgressMessage(ResourceUtils.getString(R.string.ys_change_title_txt));
                updateUserInfo(null, nickName, birthday, sex);
            } else {
                showLoadingProgress();
                CosAvatarUploader.uploadImage(filePath).compose(ThreadSchedulers.<String>computeToMain())
                        .subscribe(new SimpleSubscriber() {
                            // Not an override of the subscriber; it is reached only from onNext.
                            public void onUploadSuccess(String url) {
                                updateUserInfo(url, nickName, birthday, sex);
                            }

                            @Override
                            public void onError(Throwable t) {
                                // On upload failure the profile update is skipped and only the
                                // progress dialog is closed.
                                super.onError(t);

                                ToastUtil.show("头像上传失败");
                                dismissProgressDialog();
                            }

                            @Override
                            public void onNext(Object o) {
                                // The upload emits the image URL as its item (null when it failed).
                                // It is cast to String and passed to updateUserInfo.
                                if (o == null) {
                                    // A null item is routed through onError, so it gets the same
                                    // toast and dialog dismissal.
                                    onError(new IllegalStateException("avatar upload failed"));
                                } else {
                                    onUploadSuccess((String) o);
                                }
                            }
                        });
            }
        }
    }

    private String getValidAvatarPath() {
        String filePath = null;
        // Returns null when the path is unset, the file is missing or it has zero length, which
        // sends the update without an avatar.
        if (!TextUtils.isEmpty(avatarPath)) {
            File imageFile = new File(avatarPath);
            if (imageFile.exists() && imageFile.length() > 0) {
                filePath = avatarPath;
            }
        }

        return filePath;
    }

    private void updateUserInfo(String avatarUrl, final String nickName, String birthday, int sex) {
        // Arguments go in the order avatar URL, sex, birthday, null, nickname, which differs from
        // this method's parameter order.
        UserInfoApi.updateUserInfo(avatarUrl, sex, birthday, null, nickName,
                new ResponseCallback<UserInfoEntity>() {
                    @Override
                    public void onSuccess(int code, String message, UserInfoEntity userInfoEntity) {
                        // Login completes with the entity returned by the server, not the one from
                        // the intent.
                        LoginHelper.onLoginSuccess(PerfectUserInfoActivity.this, userInfoEntity);

                        showToast(ResourceUtils.getString(R.string.ys_change_nick_name_successed_toast_txt));
                        dismissProgressDialog();

                        LoginRecommendUserActivity.launch(PerfectUserInfoActivity.this);
                        finish();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only HttpRequestException messages are shown; any other error just
                        // closes the dialog, and the screen stays open so the user can submit
                        // again.
                        if (throwable instanceof HttpRequestException) {
                            HttpRequestException exception = (HttpRequestException) throwable;
                            showToast(exception.getMessage());
                        }

                        dismissProgressDialog();
                    }
                });
    }

    @Override
    protected void onImageSelected(String imagePath) {
        // Path is stored before the preview loads so that a later submit can find it; Glide draws
        // the image into the avatar view via CircleBitmapTarget.
        avatarPath = imagePath;
        Glide.with(this).load(imagePath)
                .asBitmap().into(new CircleBitmapTarget(editUserView));
    }

    @Override
    public void onBackPressed() {
        // Mirrors the skip menu, but super.onBackPressed closes the activity instead of an
        // explicit finish.
        LoginHelper.onLoginSuccess(this, userInfo);
        LoginRecommendUserActivity.launch(this);

        super.onBackPressed();
    }
}
