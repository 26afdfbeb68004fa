/*
 * View contract for the paged feed: receives each page with its next cursor, hears of failures and
 * supplies the feed id.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;

import java.util.List;

public interface MainFeedView extends BaseView {

    void showRefreshedList(List<YingSiMainEntity> dataList, String nextCursor);

    void showMoreList(List<YingSiMainEntity> dataList, String nextCursor);

    void onRefreshFailed();

    void onLoadMoreFailed();

    long getFeedId();

}
