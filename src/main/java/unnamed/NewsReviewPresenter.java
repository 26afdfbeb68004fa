/*
 * Pages through review items, each wrapping a main content entity in contentInfo. refresh clears
 * the nextPage cursor and loadMore reuses it. Both pass a captured refreshing flag to one request
 * method, whose callback stores the next cursor when a payload arrives and hands the page to
 * deliverReviews. loadStatus reports type review and ignores the reply.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainReviewDataEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainReviewEntity;

import java.util.List;

public class NewsReviewPresenter {
    private ReviewListView view;
    private String nextPage;

    /**
     * Sets index from getCurrentPosition on each wrapped content entity before delivery. Reviews
     * with no contentInfo are passed through unchanged, and an empty or null list goes straight to
     * the view.
     */
    private void deliverReviews(List<YingSiMainReviewEntity> list, boolean refreshing) {
        if (list != null && list.size() > 0) {
            for (YingSiMainReviewEntity review : list) {
                YingSiMainEntity mainEntity = review.contentInfo;
                if (mainEntity != null) {
                    mainEntity.index = mainEntity.getCurrentPosition();
                }
            }
        }

        if (view != null) {
            if (refreshing) {
                view.onMoreLoaded(list, nextPage);
            } else {
                view.onRefreshed(list, nextPage);
            }
        }
    }

    private void requestReviews(final boolean refreshing) {
        YingSiApi.getReviewFeed(nextPage, new ErrorToastCallback<YingSiMainReviewDataEntity>() {
            @Override
            public void onSuccess(int code, String message, YingSiMainReviewDataEntity data) {
                // The cursor is updated even with no view attached; a null payload leaves both the
                // cursor and the view untouched.
                if (data != null) {
                    nextPage = data.next;
                    deliverReviews(data.list, refreshing);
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

    public void refresh() {
        nextPage = "";
        requestReviews(true);
    }

    public void setView(ReviewListView view) {
        this.view = view;
    }

    public void loadMore() {
        requestReviews(false);
    }

    public void loadStatus() {
        YingSiApi.reportByType("review", new ErrorToastCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {

            }
        });
    }

    public void detachView() {
        this.view = null;
    }
}
