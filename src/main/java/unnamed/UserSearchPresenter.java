/*
 * Searches users by nickname as the text changes, keeping only the newest subscription: each new
 * non-empty query unsubscribes the previous one before starting another. The latest text is kept
 * in query, so a late response for older text is discarded. detachView unsubscribes any pending
 * search.
 */
package unnamed;

import android.text.TextUtils;

import com.bramelix.yingsi.core.bo.UserInfoListEntity;

import java.util.ArrayList;

import rx.Subscription;

public class UserSearchPresenter {
    private UserListView view;

    private Subscription searchSubscription;

    public void detachView() {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        view = null;
    }

    private String query;

    public void search(final String text) {
        Logger.log("search text: " + text);
        query = text;
        if (TextUtils.isEmpty(text)) {
            // Empty text clears the results at once with an empty list and an empty query, without
            // a request; a view must be attached here.
            view.onUsersLoaded(new ArrayList(), "");
        } else {
            if (searchSubscription != null) {
                searchSubscription.unsubscribe();
                searchSubscription = null;
            }

            searchSubscription = UserInfoApi.searchUsersByNickName(text, new ResponseCallback<UserInfoListEntity>() {
                @Override
                public void onSuccess(int code, String message, UserInfoListEntity data) {
                    Logger.log("result: " + ListUtils.listToString(data.getList()));
                    // Only deliver results that still match the latest query
                    if (TextUtils.equals(query, text) && view != null) {
                        view.onUsersLoaded(data.getList(), text);
                    }
                }

                @Override
                public void onError(Throwable throwable) {

                }
            });
        }
    }

    public void setView(UserListView view) {
        this.view = view;
    }
}
