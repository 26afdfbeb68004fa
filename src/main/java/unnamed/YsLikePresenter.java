/*
 * Pages through the likes on one target, identified by the view's target id, media key and target
 * type, which are read again on every request. refresh clears the nextPage cursor and replaces the
 * list, and loadMore sends the saved cursor and appends. A response with a payload, arriving while
 * a view is attached, stores its next field as the new cursor. Both entry points do nothing
 * without an attached view, and their callbacks re-check it.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YsLikeDataEntity;

public class YsLikePresenter {
    private LikeListView view;
    private String nextPage;

    public void refresh() {
        if (view != null) {
            // The cursor is reset only when a view is present, since the whole request is skipped
            // otherwise.
            nextPage = "";
            YingSiApi.getLikeList(nextPage, view.getTargetId(), view.getMediaKey(), view.getTargetType(),
                    new ErrorToastCallback<YsLikeDataEntity>() {
                        @Override
                        public void onSuccess(int code, String message, YsLikeDataEntity data) {
                            if (data != null && view != null) {
                                nextPage = data.next;
                                view.onRefreshed(data.list, nextPage);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            if (view != null) {
                                view.onRefreshFailed();
                            }
                        }
                    });
        }
    }

    public void setView(LikeListView view) {
        this.view = view;
    }

    public void loadMore() {
        if (view != null) {
            YingSiApi.getLikeList(nextPage, view.getTargetId(), view.getMediaKey(), view.getTargetType(),
                    new ErrorToastCallback<YsLikeDataEntity>() {
                        @Override
                        public void onSuccess(int code, String message, YsLikeDataEntity data) {
                            // A null payload or a detached view leaves the cursor unchanged, so a
                            // later loadMore asks for the same page again.
                            if (data != null && view != null) {
                                nextPage = data.next;
                                view.onMoreLoaded(data.list, nextPage);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            if (view != null) {
                                view.onLoadMoreFailed();
                            }
                        }
                    });
        }
    }

    public void detachView() {
        this.view = null;
    }
}
