/*
 * View contract for the black list screen: full and appended pages carry the next-page cursor, and
 * single rows are removed by position.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;

import java.util.List;

public interface FansBlackListView extends BaseView {

    void showLoadMoreError();

    void showRefreshError();

    void showRefreshedList(List<YingSiMainUserEntity> list, String nextPage);

    void appendList(List<YingSiMainUserEntity> list, String nextPage);

    void removeItem(int position);
}
