/*
 * View contract for the liked media list: refreshed and appended pages each arrive with the
 * next-page cursor.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.mine.MyLikeMediaEntity;

import java.util.List;

public interface MyLikeMediaView extends BaseView {
    void showLoadMoreError();

    void showRefreshError();

    void appendList(List<MyLikeMediaEntity> list, String nextPage);

    void showRefreshedList(List<MyLikeMediaEntity> list, String nextPage);
}
