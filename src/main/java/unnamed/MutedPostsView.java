/*
 * View contract for a paged post list: refreshed and appended pages both carry the next-page
 * cursor.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;

import java.util.List;

public interface MutedPostsView extends BaseView {
    void showRefreshError();

    void showLoadMoreError();

    void appendList(List<YingSiMainEntity> list, String nextPage);

    void showRefreshedList(List<YingSiMainEntity> list, String nextPage);
}
