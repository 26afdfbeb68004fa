/*
 * Loads a feed in pages for a MainFeedView, identified by the view's getFeedId. refresh requests
 * from an empty cursor and loadMore from the cursor the last response returned; both store the
 * response's next cursor and push the list to the view. setView must come first, since both calls
 * do nothing while the view is null.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YingSiMainDataEntity;

public class MainFeedPresenter {

    private MainFeedView view;

    private String nextCursor;

    public void setView(MainFeedView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void refresh() {
        if (this.view != null) {
            nextCursor = "";
            YingSiApi.getUserMediaList(nextCursor, view.getFeedId(), new ErrorToastCallback<YingSiMainDataEntity>() {
                @Override
                public void onSuccess(int resultCode, String message, YingSiMainDataEntity data) {
                    // A null payload leaves the cursor and the view unchanged.
                    if (data != null) {
                        nextCursor = data.next;
                        // Checked again because detachView may run before the response arrives.
                        if (view != null) {
                            view.showRefreshedList(data.list, nextCursor);
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The base class handles the error first, then the view gets its failure
                    // callback.
                    super.onError(e);
                    if (view != null) {
                        view.onRefreshFailed();
                    }
                }
            });
        }
    }

    public void loadMore() {
        if (this.view != null) {
            YingSiApi.getUserMediaList(nextCursor, view.getFeedId(), new ErrorToastCallback<YingSiMainDataEntity>() {
                @Override
                public void onSuccess(int resultCode, String message, YingSiMainDataEntity data) {
                    if (data != null) {
                        nextCursor = data.next;
                        if (view != null) {
                            view.showMoreList(data.list, nextCursor);
                        }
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
}
