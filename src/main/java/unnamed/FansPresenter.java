/*
 * Loads a user's fans list in pages, using the list user id and query string read from the view on
 * each request. refresh resets the nextPage cursor to empty and replaces the view's list. loadMore
 * sends the saved cursor and appends. A successful response received while a view is attached
 * stores its next field as the cursor for the following call.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.mine.FansDataEntity;

public class FansPresenter {
    private FansView view;
    private String nextPage = "";

    public void refresh() {
        nextPage = "";
        // Unlike loadMore, this path reads from view before any null check, so setView must be
        // called first.
        UserInfoApi.getFansPage(nextPage, view.getListUserId(), view.getQueryParam(),
                new ErrorToastCallback<FansDataEntity>() {
            @Override
            public void onSuccess(int code, String message, FansDataEntity data) {
                if (view != null) {
                    // The cursor only advances while a view is attached, so a response after
                    // detach leaves it unchanged.
                    nextPage = data.next;
                    view.showRefreshedList(data.list, nextPage);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);

                if (view != null) {
                    view.showRefreshError();
                }
            }
        });
    }

    public void setView(FansView view) {
        this.view = view;
    }

    public void loadMore() {
        if (view != null) {
            UserInfoApi.getFansPage(nextPage, view.getListUserId(), view.getQueryParam(),
                    new ErrorToastCallback<FansDataEntity>() {
                        @Override
                        public void onSuccess(int code, String message, FansDataEntity data) {
                            if (view != null) {
                                nextPage = data.next;
                                view.appendList(data.list, nextPage);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);

                            if (view != null) {
                                view.showLoadMoreError();
                            }
                        }
                    });
        }
    }

    public void detachView() {
        this.view = null;
    }

}
