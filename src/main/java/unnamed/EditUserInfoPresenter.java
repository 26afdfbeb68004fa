/*
 * Collects the edited avatar key, birthday and gender from the attached view, drops values that
 * match what UserInfoSp already holds, and sends only the changes through
 * UserInfoApi.updateUserInfo. On success the returned entity replaces the stored user info and a
 * ModifyUserInfoEvent is posted before the screen closes. On failure the progress dialog is
 * dismissed and the screen stays open. The view is held between setView and detachView, and both
 * callbacks re-check it because the response can arrive after detach.
 */
package unnamed;

import android.text.TextUtils;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.UserInfoEntity;
import com.bramelix.yingsi.core.events.user.ModifyUserInfoEvent;
import com.bramelix.yingsi.core.http.HttpRequestException;
import com.bramelix.yingsi.core.sp.UserInfoSp;

public class EditUserInfoPresenter {
    private EditUserInfoView view;

    public void saveUserInfo() {
        if (view != null) {
            // The avatar key is set only after a new avatar was uploaded; it goes out as avatarKey.
            String avatarKey = view.getAvatarUrl();
            String birthday = view.getBirthday();
            // Unchanged values are sent as null / -1
            if (TextUtils.equals(birthday, UserInfoSp.getInstance().getBirthday())) {
                birthday = null;
            }

            int gender = view.getGender();
            if (UserInfoSp.getInstance().getGender() == gender) {
                gender = -1;
            }

            // For example, no new avatar with the stored birthday and gender closes the screen
            // without a request.
            if (TextUtils.isEmpty(avatarKey) && TextUtils.isEmpty(birthday) && gender == -1) {
                view.finish();
            } else {
                view.showProgressMessage(ResourceUtils.getString(R.string.ys_change_title_txt));
                // The two trailing arguments are always null here, so only avatar, gender and
                // birthday can change through this screen.
                UserInfoApi.updateUserInfo(avatarKey, gender, birthday, null, null, new ResponseCallback<UserInfoEntity>() {
                    @Override
                    public void onSuccess(int code, String message, UserInfoEntity data) {
                        if (data != null) {
                            // The server's copy is stored before the event is posted, so any
                            // subscriber that reads UserInfoSp on the event already sees the new
                            // values.
                            UserInfoSp.getInstance().saveUserInfo(data);
                            EventBusHelper.post(new ModifyUserInfoEvent(data.getUId(), data.getNickName(), data.getAvatar()));
                        }
                        if (view != null) {
                            view.showToast(ResourceUtils.getString(R.string.ys_edit_user_info_success_txt));
                            view.dismissProgressDialog();
                            view.finish();
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Only an HttpRequestException's message is shown to the user; any other
                        // error just closes the progress dialog.
                        if (throwable instanceof HttpRequestException && view != null) {
                            HttpRequestException requestException = (HttpRequestException) throwable;
                            view.showToast(requestException.getMessage());
                        }
                        if (view != null) {
                            view.dismissProgressDialog();
                        }
                    }
                });
            }
        }
    }

    public void setView(EditUserInfoView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }
}
