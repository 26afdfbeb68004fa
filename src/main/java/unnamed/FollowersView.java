package unnamed;

import com.bramelix.yingsi.core.bo.mine.FollowersEntity;

import java.util.List;

/**
 * getListUserId and getQueryParam are sent with every followers page request.
 */
public interface FollowersView extends BaseView {
    public long getListUserId();

    public String getQueryParam();

    void showLoadMoreError();

    void showRefreshError();

    void appendList(List<FollowersEntity> list, String nextPage);

    void showRefreshedList(List<FollowersEntity> list, String nextPage);
}
