/*
 * Lets the user edit their profile: avatar, nickname, sex, birthday and signature. The activity is
 * the view for EditUserInfoPresenter, which is created in onCreate and detached in onDestroy. Sex,
 * birthday and avatar choices stay in fields until the toolbar's done menu calls submitUserInfo.
 * Those pending values are exposed through the EditUserInfoView getters. A newly picked avatar is
 * uploaded first, and saveUserInfo is called only after its URL is stored. Nickname and signature
 * are edited in separate activities and reread from UserInfoSp on every onResume.
 */
package com.bramelix.yingsi.ui.activitys.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseImageSelectActivity;
import com.bramelix.yingsi.core.sp.UserInfoSp;
import com.bramelix.yingsi.ui.activitys.home.EditUserNameActivity;
import com.bramelix.yingsi.ui.activitys.home.EditUserSynopsisActivity;
import com.bramelix.yingsi.ui.widget.BirthdayChoiceDialog;
import com.bramelix.yingsi.ui.widget.ChoicePhotoDialog;
import com.bramelix.yingsi.ui.widget.SexChoiceDialog;

import com.bumptech.glide.Glide;

import unnamed.CircleBitmapTarget;
import unnamed.CosAvatarUploader;
import unnamed.EditUserInfoPresenter;
import unnamed.EditUserInfoView;
import unnamed.ResourceUtils;
import unnamed.SimpleSubscriber;
import unnamed.ThreadSchedulers;
import unnamed.ToastUtil;

public class EditUserInfoActivity extends BaseImageSelectActivity implements EditUserInfoView {


    /**
     * These view fields are filled by EditUserInfoActivity_ViewBinding, so they must stay
     * non-private; editUserView both shows the avatar and opens the photo dialog.
     */
    @BindView(R.id.edit_user_view)
    ImageView editUserView;
    @BindView(R.id.user_nickname_view)
    TextView userNicknameView;
    @BindView(R.id.user_sex_view)
    TextView userSexView;
    @BindView(R.id.birthday_view)
    TextView birthdayView;
    @BindView(R.id.trades_view)
    TextView tradesView;

    private EditUserInfoPresenter userInfoPresenter;
    private String birthday;
    /**
     * Local path of the image picked in onImageSelected; a non-empty value makes submitUserInfo
     * upload it before saving.
     */
    private String avatarPath;
    /**
     * Stays null until an upload succeeds, so a save without a new avatar reports null through
     * getAvatarUrl.
     */
    private String uploadedAvatarUrl;
    private int selectedSexIndex = -1; // 记录用户选择的性别，-1 表示未选择
    /**
     * Null until the birthday dialog returns; while the year is empty, display and getBirthday
     * fall back to the stored birthday.
     */
    private String birthdayYear, birthdayMonth, birthdayDay; // 用户选择的生日


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This right-hand menu is the only caller of submitUserInfo.
        getToolbar().addRightTextMenu(ResourceUtils.getString(R.string.ys_edit_user_info_done_btn_txt), R.color.color333333, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitUserInfo();
            }
        });


        // 当前用户信息
        birthday = UserInfoSp.getInstance().getBirthday();

        // Creates the presenter and attaches this activity to it; it must run before any click can
        // reach submitUserInfo.
        showPermissionSettingsHint();

        loadAvatar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(userInfoPresenter != null){
            userInfoPresenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This rereads UserInfoSp on every resume. The sex and birthday texts keep any values
        // chosen in the dialogs. birthday is only read in onCreate.
        updateUserInfoViews();
    }

    /**
     * Nickname and signature open separate screens rather than dialogs; their results appear here
     * only through the UserInfoSp reread in onResume.
     */
    @OnClick({R.id.edit_user_view, R.id.user_nickname_layout, R.id.user_sex_layout, R.id.birthday_layout, R.id.trades_layout})
    public void onViewClicked(View view) {
        switch (view.getId()){
            case R.id.edit_user_view:
                showAvatarChoiceDialog();
                break;
            case R.id.user_nickname_layout:
                EditUserNameActivity.start(getActivity());
                break;
            case R.id.user_sex_layout:
                showSexChoiceDialog();
                break;
            case R.id.birthday_layout:
                showBirthdayChoiceDialog();
                break;
            case R.id.trades_layout:
                EditUserSynopsisActivity.start(getActivity());
                break;
        }
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_edit_user_info_layout;
    }

    @Override
    protected void onImageSelected(String path) {
        // Called by the base class after a camera or album pick; it only records the path, and
        // nothing is uploaded until the user presses done.
        logDebug("path = " + path);
        avatarPath = path;

        // 用户选择头像之后，在更新头像之前，先显示用户选择的头像
        Glide.with(this).load(path).asBitmap().into(new CircleBitmapTarget(editUserView));
    }


    protected void showPermissionSettingsHint() {
        userInfoPresenter = new EditUserInfoPresenter();
        userInfoPresenter.setView(this);
    }

    /**
     * 默认加载头像
     */
    protected void loadAvatar() {
        String avatarUrl = UserInfoSp.getInstance().getAvatar();
        if (!TextUtils.isEmpty(avatarUrl)) {
            Glide.with(this).load(avatarUrl).asBitmap().into(new CircleBitmapTarget(editUserView));
        }
    }

    // ========== start edit user info ==============================================================================

    @Override
    public String getAvatarUrl() {
        return uploadedAvatarUrl;
    }

    @Override
    public int getGender() {
        // Maps the dialog position to the stored code: position 0 gives 1, 1 gives 2, 2 gives 0.
        // With no choice yet (-1), the stored gender from UserInfoSp is returned. For example,
        // picking the second item returns 2.
        int gender = 0;
        switch (selectedSexIndex){
            case 0: // 男
                gender = 1;
                break;
            case 1: // 女
                gender = 2;
                break;
            case 2: // 保密 gender = 0
                gender = 0;
                break;
            default:
                gender = UserInfoSp.getInstance().getGender();
                break;
        }
        return gender;
    }

    @Override
    public String getBirthday() {
        // Only the year is checked. A dialog result of "1990", "5", "3" gives "1990-5-3", while
        // the on-screen text uses "/" separators.
        return TextUtils.isEmpty(birthdayYear) ? birthday : birthdayYear + "-" + birthdayMonth + "-" + birthdayDay;
    }

    private void updateUserInfoViews() {
        userNicknameView.setText(UserInfoSp.getInstance().getNickname());
        // getGenderText goes through getGender, so before any choice the stored gender's label is
        // shown.
        userSexView.setText(getGenderText());
        birthdayView.setText(TextUtils.isEmpty(birthdayYear) ? birthday : birthdayYear + "/" + birthdayMonth + "/" + birthdayDay);
        tradesView.setText(UserInfoSp.getInstance().getSignature());
    }

    private void submitUserInfo() {
        // With no new avatar the save starts at once, and getAvatarUrl returns whatever an earlier
        // successful upload stored, or null.
        if (TextUtils.isEmpty(avatarPath)) { // 用户没有选择新头像
            userInfoPresenter.saveUserInfo();
            return;
        }

        // The progress dialog is dismissed on both the success and the error path.
        showProgressMessage(ResourceUtils.getString(R.string.ys_change_title_txt));
        // computeToMain delivers the upload result on the main thread, so the callbacks below can
        // touch views and the presenter.
        CosAvatarUploader.uploadImage(avatarPath)
                .compose(ThreadSchedulers.<String>computeToMain())
                .subscribe(new SimpleSubscriber() {

                    public void onSuccess(String o) {
                        dismissProgressDialog();
                        // The URL must be stored before saveUserInfo, so that getAvatarUrl returns
                        // the new URL during the save.
                        uploadedAvatarUrl = o;
                        userInfoPresenter.saveUserInfo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure nothing is saved and avatarPath is kept, so pressing done
                        // again retries the upload.
                        ToastUtil.show("头像上传失败");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The emitted item must be a String, or this cast throws
                        // ClassCastException. The upload emits null when it failed.
                        if (o == null) {
                            onError(new IllegalStateException("avatar upload failed"));
                        } else {
                            onSuccess((String) o);
                        }
                    }
                });
    }

    private void showSexChoiceDialog() {
        SexChoiceDialog sexChoiceDialog = new SexChoiceDialog(getActivity());
        sexChoiceDialog.setOnItemClickListener(new SexChoiceDialog.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, String text) {
                // The index is kept for getGender, and the dialog's own label is shown directly.
                selectedSexIndex = position;
                userSexView.setText(text);
            }
        });
        sexChoiceDialog.show();
    }

    private void showAvatarChoiceDialog() {
        ChoicePhotoDialog choicePhotoDialog = new ChoicePhotoDialog(getActivity());
        choicePhotoDialog.setOnItemClickListener(new ChoicePhotoDialog.OnPhotoChoiceListener() {
            @Override
            public void onPhotoChoice(View view, int index) {
                // Index 1 requests the camera and 2 the album; any other index does nothing.
                switch (index){
                    case 1:
                        requestCaptureWithPermission(true);
                        break;
                    case 2:
                        requestAlbumWithPermission(true);
                        break;
                }
            }
        });
        choicePhotoDialog.show();
    }

    private void showBirthdayChoiceDialog() {
        BirthdayChoiceDialog birthdayChoiceDialog = new BirthdayChoiceDialog(getActivity());
        birthdayChoiceDialog.setOnItemClickListener(new BirthdayChoiceDialog.OnBirthdaySelectedListener() {
            @Override
            public void onBirthdaySelected(View view, String year, String month, String day) {

                // The three strings are stored exactly as the dialog passes them; getBirthday and
                // the label join them without validation.
                birthdayYear = year;
                birthdayMonth = month;
                birthdayDay = day;

                birthdayView.setText(year + "/" + month + "/" + day);
            }
        });
        birthdayChoiceDialog.show();
    }

    private String getGenderText() {
        String sexText = "";
        // Codes other than 0, 1 and 2 leave the label as an empty string.
        switch (getGender()){
            case 0:
                sexText = ResourceUtils.getString(R.string.ys_sex_choice_secrecy);
                break;
            case 1:
                sexText = ResourceUtils.getString(R.string.ys_sex_choice_men);
                break;
            case 2:
                sexText = ResourceUtils.getString(R.string.ys_sex_choice_women);
                break;
        }

        return sexText;
    }

    /**
     * Works from any Context; no extras are passed because all data comes from UserInfoSp.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context, EditUserInfoActivity.class));
    }

    private void logDebug(String message){
        Log.d("EditUserInfoActivity", message);
    }
}
