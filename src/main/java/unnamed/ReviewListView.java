/*
 * Declares callbacks for refreshed and appended review pages, each with its next cursor, and for
 * their failures.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YingSiMainReviewEntity;

import java.util.List;

public interface ReviewListView extends BaseView {

	void onRefreshed(List<YingSiMainReviewEntity> list, String next);

	void onMoreLoaded(List<YingSiMainReviewEntity> list, String next);

	void onRefreshFailed();

	void onMoreLoadFailed();
}
