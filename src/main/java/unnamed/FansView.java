package unnamed;

import com.bramelix.yingsi.core.bo.mine.FansEntity;

import java.util.List;

/**
 * getListUserId and getQueryParam are sent with every fans page request.
 */
public interface FansView extends BaseView {
    long getListUserId();

    String getQueryParam();

    void showLoadMoreError();

    void showRefreshError();

    void appendList(List<FansEntity> list, String nextPage);

    void showRefreshedList(List<FansEntity> list, String nextPage);
}
