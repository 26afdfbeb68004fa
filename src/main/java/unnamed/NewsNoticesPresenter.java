/*
 * Loads the notice list in pages for a logged-in user, keeping a nextPage cursor that refresh
 * clears and each response with a payload replaces with its next field. Requests are skipped
 * entirely when LoginHelper reports no login, so in that case no callback, success or failure,
 * reaches the view. loadStatus reports type notice and ignores the reply.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.NewsNoticesDataEntity;

public class NewsNoticesPresenter {
    private NewsNoticesView view;
    private String nextPage;

    /**
     * The refreshing flag is fixed per call and captured by the callback, so overlapping requests
     * each keep their own mode.
     */
    private void requestNotices(final boolean refreshing) {
        if (LoginHelper.isLoggedIn()) {
            YingSiApi.getNewsNotices(nextPage, new ErrorToastCallback<NewsNoticesDataEntity>() {
                @Override
                public void onSuccess(int code, String message, NewsNoticesDataEntity data) {
                    if (data != null) {
                        // The cursor advances whenever a payload arrives, even if the view is
                        // detached.
                        nextPage = data.next;
                        if (view != null) {
                            if (refreshing) {
                                view.onMoreLoaded(data.list, nextPage);
                            } else {
                                view.onRefreshed(data.list, nextPage);
                            }
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    if (view != null) {
                        if (refreshing) {
                            view.onRefreshFailed();
                        } else {
                            view.onMoreLoadFailed();
                        }
                    }
                }
            });
        }
    }

    public void refresh() {
        nextPage = "";
        requestNotices(true);
    }

    public void setView(NewsNoticesView view) {
        this.view = view;
    }

    public void loadMore() {
        requestNotices(false);
    }

    public void loadStatus() {
        YingSiApi.reportByType("notice", new ErrorToastCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {

            }
        });
    }

    public void detachView() {
        this.view = null;
    }
}
