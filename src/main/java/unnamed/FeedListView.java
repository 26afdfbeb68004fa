/*
 * Declares callbacks for paged feed results, a loaded count, an empty result and failures, plus
 * the list type the view asks for.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;

import java.util.List;

public interface FeedListView extends BaseView {

	void onMoreLoaded(List<YingSiMainEntity> list, String next);

	void onRefreshed(List<YingSiMainEntity> list, String next);

	void onCountLoaded(int count);

	int getListType();

	void onRefreshFailed();

	void onMoreLoadFailed();

	void onDataEmpty();
}
