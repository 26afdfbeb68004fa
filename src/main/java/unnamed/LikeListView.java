/*
 * Declares the inputs a like list supplies (media key, target id and target type) and the
 * callbacks for paged results and failures.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YsLikeEntity;

import java.util.List;

public interface LikeListView extends BaseView {


	String getMediaKey();

	long getTargetId();

	String getTargetType();

	void onMoreLoaded(List<YsLikeEntity> list, String next);

	void onRefreshed(List<YsLikeEntity> list, String cursor);

	void onLoadMoreFailed();

	void onRefreshFailed();
}
