/*
 * Fetches the muted feed through YingSiApi in cursor-based pages. refresh restarts from an empty
 * cursor and replaces the shown list, and loadMore sends the saved cursor and appends. Each
 * successful, non-null response stores its next cursor before delivering, so the view receives the
 * token for the following page. Errors reach separate refresh and load-more callbacks after
 * ErrorToastCallback's own handling. setListener must come first, and after release late responses
 * still update the cursor but reach no view.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YingSiMainDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;

import java.util.List;

/**
 * Loads the muted posts page by page and keeps the paging cursor between calls. Results are handed to
 * the listener, and nothing is delivered once the listener is null.
 */
public class MutedPostsLoader {
    private MutedPostsView listener;
    private String cursor;

    /**
     * Copies each entity's getCurrentPosition into index before delivery. A null or empty list
     * skips that loop but is still passed on.
     */
    private void deliverResult(List<YingSiMainEntity> list, boolean isAppend) {
        if (null != list && list.size() > 0) {
            for (YingSiMainEntity item : list)
                item.index = item.getCurrentPosition();
        }
        if (null != listener) {
            if (isAppend)
                listener.appendList(list, cursor);
            else
                listener.showRefreshedList(list, cursor);
        }
    }

    public void refresh() {
        if (null != listener) {
            // Restarts paging from an empty cursor, discarding any token from earlier pages.
            cursor = "";
            YingSiApi.getMutedFeed(cursor, new ErrorToastCallback<YingSiMainDataEntity>() {
                @Override
                public void onSuccess(int statusCode, String message, YingSiMainDataEntity dataEntity) {
                    if (null != dataEntity) {
                        // Stored before delivery so the listener and any later loadMore see the
                        // new token; a null dataEntity leaves the cursor and the view unchanged.
                        cursor = dataEntity.next;
                        deliverResult(dataEntity.list, false);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    if (null != listener)
                        listener.showRefreshError();
                }
            });
        }
    }

    public void setListener(MutedPostsView listener) {
        this.listener = listener;
    }

    /**
     * Sends the cursor left by the last success; before any refresh it is still null.
     */
    public void loadMore() {
        if (null != listener) {
            YingSiApi.getMutedFeed(cursor, new ErrorToastCallback<YingSiMainDataEntity>() {
                @Override
                public void onSuccess(int statusCode, String message, YingSiMainDataEntity dataEntity) {
                    if (null != dataEntity) {
                        cursor = dataEntity.next;
                        deliverResult(dataEntity.list, true);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    super.onError(throwable);
                    if (null != listener)
                        listener.showLoadMoreError();
                }
            });
        }
    }

    /**
     * Only detaches the view; requests in flight are not cancelled.
     */
    public void release() {
        listener = null;
    }
}
