/*
 * Pages a feed for a view with a cursor. refresh clears the cursor and replaces the list; loadMore
 * continues from the stored cursor and appends. Each public call reads the view's feed type and
 * routes to either a user-content pair or a collections pair of requests. Each success stores the
 * response's next cursor, then dispatchList fills item indexes and hands the list to the view.
 * setView must come first; after detachView, calls do nothing, and pending responses still update
 * the cursor but reach no view.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YingSiMainDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;

import java.util.List;

/**
 * Same cursor paging as MainFeedPresenter. The source is picked by feed type: 3 loads the
 * collections, anything else the user's content for getFeedId. Both sources share one cursor.
 */
public class PersonalFeedPresenter {

    /**
     * Null before setView and after detachView; every request and every delivery checks it.
     */
    private PersonalFeedView view;

    /**
     * Null until a refresh sets it to empty, so a loadMore before any refresh sends null.
     * Whichever response arrives last sets it.
     */
    private String nextCursor;

    public void setView(PersonalFeedView view) {
        this.view = view;
    }

    /**
     * Pending requests are not cancelled, and their responses still update nextCursor.
     */
    public void detachView() {
        this.view = null;
    }

    /**
     * Each item's index is set from getCurrentPosition before display. This runs even after
     * detach, and only dispatching is skipped. Null or empty lists are passed through unchanged.
     */
    private void dispatchList(List<YingSiMainEntity> dataList, boolean refresh) {
        if (dataList != null && dataList.size() > 0) {
            for (YingSiMainEntity entity : dataList) {
                entity.index = entity.getCurrentPosition();
            }
        }
        if (this.view == null) {
            return;
        }
        // true replaces the shown list and false appends to it; both pass the cursor for the
        // following page.
        if (refresh) {
            this.view.showRefreshedList(dataList, nextCursor);
        } else {
            this.view.showMoreList(dataList, nextCursor);
        }
    }

    private void refreshUserContent() {
        if (this.view != null) {
            nextCursor = "";
            YingSiApi.getUserContentList(nextCursor, view.getFeedId(), new ErrorToastCallback<YingSiMainDataEntity>() {
                @Override
                public void onSuccess(int resultCode, String message, YingSiMainDataEntity data) {
                    // A null body changes nothing, and the view gets neither a list nor a failure
                    // call.
                    if (data != null) {
                        // The cursor is stored before dispatch, so the view receives the new one.
                        nextCursor = data.next;
                        dispatchList(data.list, true);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // The view is checked again because it may have detached while the request was
                    // pending.
                    if (view != null) {
                        view.onRefreshFailed();
                    }
                }
            });
        }
    }

    private void loadMoreUserContent() {
        if (this.view != null) {
            // Sends the stored cursor unchanged, so two loadMore calls made before the first
            // answer arrives both ask for the same page.
            YingSiApi.getUserContentList(nextCursor, view.getFeedId(), new ErrorToastCallback<YingSiMainDataEntity>() {
                @Override
                public void onSuccess(int resultCode, String message, YingSiMainDataEntity data) {
                    if (data != null) {
                        nextCursor = data.next;
                        dispatchList(data.list, false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // The cursor is left as it was, so a retry requests the same page again.
                    if (view != null) {
                        view.onLoadMoreFailed();
                    }
                }
            });
        }
    }

    private void refreshCollectFeed() {
        if (this.view != null) {
            // Shares nextCursor with the user-content requests; resetting it here is what lets a
            // switch of source start from the first page.
            nextCursor = "";
            // The collections do not use getFeedId.
            YingSiApi.getCollectFeed(nextCursor, new ErrorToastCallback<YingSiMainDataEntity>() {
                @Override
                public void onSuccess(int resultCode, String message, YingSiMainDataEntity data) {
                    if (data != null) {
                        nextCursor = data.next;
                        dispatchList(data.list, true);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (view != null) {
                        view.onRefreshFailed();
                    }
                }
            });
        }
    }

    private void loadMoreCollectFeed() {
        if (this.view != null) {
            YingSiApi.getCollectFeed(nextCursor, new ErrorToastCallback<YingSiMainDataEntity>() {
                @Override
                public void onSuccess(int resultCode, String message, YingSiMainDataEntity data) {
                    if (data != null) {
                        nextCursor = data.next;
                        dispatchList(data.list, false);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (view != null) {
                        view.onLoadMoreFailed();
                    }
                }
            });
        }
    }

    public void refresh() {
        if (this.view != null) {
            int feedType = this.view.getFeedType();
            // The type is read on every call. If it changes between refresh and loadMore, one
            // source's cursor is sent to the other.
            if (feedType != 3) {
                refreshUserContent();
            } else {
                refreshCollectFeed();
            }
        }
    }

    public void loadMore() {
        if (this.view != null) {
            int feedType = this.view.getFeedType();
            if (feedType != 3) {
                loadMoreUserContent();
            } else {
                loadMoreCollectFeed();
            }
        }
    }
}
