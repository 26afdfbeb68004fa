/*
 * Callbacks a feed screen gives its loader: refresh and load-more each deliver a list with a
 * cursor or report failure, and id and type choose what to load.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;

import java.util.List;

public interface PersonalFeedView extends BaseView {

    void showRefreshedList(List<YingSiMainEntity> dataList, String nextCursor);

    void showMoreList(List<YingSiMainEntity> dataList, String nextCursor);

    void onRefreshFailed();

    void onLoadMoreFailed();

    long getFeedId();

    /**
     * 3 selects the collections. Other values load content by getFeedId.
     */
    int getFeedType();

}
