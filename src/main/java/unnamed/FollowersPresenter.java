/*
 * Pages through a user's followers. refresh resets the nextPage cursor to empty and replaces the
 * list, and loadMore sends the saved cursor and appends. The list user id and query string are
 * read from the view at request time. Neither entry point sends a request without an attached
 * view.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.mine.FollowersDataEntity;

public class FollowersPresenter {

    private FollowersView view;
    private String nextPage = "";

    /**
     * The cursor is cleared even when no view is attached, so a later loadMore starts from the
     * first page.
     */
    public void refresh() {
        nextPage = "";
        if (view != null) {
            UserInfoApi.getFollowers(nextPage, view.getListUserId(), view.getQueryParam(),
                    new ErrorToastCallback<FollowersDataEntity>() {
                @Override
                public void onSuccess(int code, String message, FollowersDataEntity data) {
                    if (view != null) {
                        // Storing next here is what lets loadMore continue from the page just
                        // shown; it is skipped if the view was detached meanwhile.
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

    }

    public void setView(FollowersView view) {
        this.view = view;
    }

    public void loadMore() {
        if (view != null) {
            UserInfoApi.getFollowers(nextPage, view.getListUserId(), view.getQueryParam(),
                    new ErrorToastCallback<FollowersDataEntity>() {
                        @Override
                        public void onSuccess(int code, String message, FollowersDataEntity data) {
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
