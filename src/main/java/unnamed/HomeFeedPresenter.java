/*
 * Drives the home feed list, fetching either the public or the following feed according to the
 * view's list type and paging with a server cursor. reload clears the cursor and marks a refresh,
 * and loadMore continues from the cursor. Both funnel into fetchByMode and the shared
 * mainDataCallback, which reads refreshing and nextPage when the response arrives. The loading
 * flag stops loadMore from starting a second request while one is pending. Every path that ends a
 * request resets it, including unknown list types and the logged-out following feed. A separate
 * flag guards the follow status count request.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.FollowStatusNumEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;

import java.util.List;

public class HomeFeedPresenter {
    private FeedListView view;
    private String nextPage;
    private boolean refreshing;
    private boolean loading = false;

    /**
     * One instance serves every feed request, so the refreshing value in force when a response
     * lands decides whether it replaces or extends the list.
     */
    ErrorToastCallback<YingSiMainDataEntity> mainDataCallback = new ErrorToastCallback<YingSiMainDataEntity>() {
        @Override
        public void onSuccess(int code, String message, YingSiMainDataEntity data) {
            // A null payload delivers nothing to the view but still clears loading.
            if (data != null) {
                nextPage = data.next;
                deliverList(data.list, refreshing);
            }

            loading = false;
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

            loading = false;
        }
    };

    private void deliverList(List<YingSiMainEntity> list, boolean refreshing) {
        if (list != null && list.size() > 0) {
            for (YingSiMainEntity entity : list) {
                // Each entity's current position is copied into index before the view receives the
                // page.
                entity.index = entity.getCurrentPosition();
            }
        }

        if (view != null) {
            if (refreshing) {
                view.onRefreshed(list, nextPage);
            } else {
                view.onMoreLoaded(list, nextPage);
            }
        }
    }

    private void fetchPublicFeed() {
        YingSiApi.getHotFeed(nextPage, mainDataCallback);
    }

    private void fetchFollowingFeed() {
        if (!isLoggedIn()) {
            loading = false;
            if (view != null) {
                view.onDataEmpty();
            }
        } else {
            YingSiApi.getTopicFeed(nextPage, mainDataCallback);
        }
    }

    private void fetchByMode() {
        if (view != null) {
            loading = true;
            // 1 selects the public feed, 2 the following feed
            switch (view.getListType()) {
                case 1:
                    fetchPublicFeed();
                    break;
                case 2:
                    fetchFollowingFeed();
                    break;
                default:
                    loading = false;
                    break;
            }
        }
    }

    private boolean isLoggedIn() {
        return LoginHelper.isLoggedIn();
    }

    public void loadMore() {
        if (!loading) {
            refreshing = false;
            fetchByMode();
        }
    }

    public void setView(FeedListView view) {
        this.view = view;
    }

    /**
     * Not guarded by loading, so a reload can start while a load-more is still pending.
     */
    public void reload() {
        nextPage = "";
        refreshing = true;
        fetchByMode();
    }

    private boolean followStatusLoading = false;

    public void loadFollowStatus() {
        // Skipped when logged out or while a previous status request is still pending.
        if (LoginHelper.isLoggedIn() && !followStatusLoading) {
            followStatusLoading = true;
            YingSiApi.getFollowStatus(new ErrorToastCallback<FollowStatusNumEntity>() {
                @Override
                public void onSuccess(int code, String message, FollowStatusNumEntity data) {
                    if (data != null && view != null) {
                        view.onCountLoaded(data.statusFollowIsEmpty);
                    }

                    followStatusLoading = false;
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);

                    followStatusLoading = false;

                    AppLog.logDebug("throwable = " + throwable);
                }
            });
        }
    }

    public void detachView() {
        view = null;
    }
}
