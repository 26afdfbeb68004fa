/*
 * Pages through the user's black list and removes single entries from the view. refresh clears the
 * nextPage cursor and sets refreshing, while loadMore keeps the cursor and clears the flag. Both
 * go through one shared callback, which reads refreshing when the response arrives to choose
 * between replacing and appending the list. The cursor is then taken from the response's next
 * field.
 */
package unnamed;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bramelix.yingsi.core.bo.mine.FansBlackListDataEntity;

import java.util.List;

public class FansBlackListPresenter {
    private FansBlackListView view;
    private String nextPage;
    private boolean refreshing;

    public void refresh() {
        refreshing = true;
        nextPage = "";
        requestList();
    }

    /**
     * The row at position is removed only after the getUserBlockFlag call for userId succeeds. The
     * position is captured at call time, so it must still point at the same row when the response
     * lands.
     */
    public void removeFromBlackList(final int position, long userId) {
        UserInfoApi.getUserBlockFlag(userId, new ErrorToastCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {
                onRemoveSuccess(position);
            }
        });
    }

    public void setView(FansBlackListView view) {
        this.view = view;
    }

    public void loadMore() {
        refreshing = false;
        requestList();
    }

    public void requestList() {
        UserInfoApi.getBlackList(nextPage, blackListCallback);
    }

    private ErrorToastCallback blackListCallback  = new ErrorToastCallback<FansBlackListDataEntity>() {
        @Override
        public void onSuccess(int code, String message, FansBlackListDataEntity data) {
            // With a null payload the list stays null and nextPage keeps its previous value, yet
            // the view is still told to show or append.
            List<YingSiMainUserEntity> list = null;
            if (data != null) {
                nextPage = data.next;
                list = data.list;
            }

            if (refreshing) {
                if (view != null) {
                    view.showRefreshedList(list, nextPage);
                }
            } else {
                if (view != null) {
                    view.appendList(list, nextPage);
                }
            }
        }

        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);

            if (refreshing) {
                if (view != null) {
                    view.showRefreshError();
                }
            } else if (view != null) {
                view.showLoadMoreError();
            }
        }
    };

    private void onRemoveSuccess(int position) {
        // The toast is shown even when the view has already been detached.
        ToastUtil.show(ResourceUtils.getString(R.string.remove_black_list_successed_toast_txt));
        if (view != null) {
            view.removeItem(position);
        }
    }

    public void detachView() {
        this.view = null;
    }
}
