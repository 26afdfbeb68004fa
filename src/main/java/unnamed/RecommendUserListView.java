/*
 * Declares callbacks for paged recommended users, the follow-status value RecommendUserPresenter
 * reads from statusFollowIsEmpty, and failures of each request.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.RecommendUserEntity;

import java.util.List;

public interface RecommendUserListView extends BaseView {

	void onRefreshed(List<RecommendUserEntity> list, String next);

	void onMoreLoaded(List<RecommendUserEntity> list, String next);

	void onFollowStatusLoaded(int statusFollowIsEmpty);

	void onFollowStatusFailed();

	void onRefreshFailed();

	void onMoreLoadFailed();
}
