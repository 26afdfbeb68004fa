/*
 * Declares callbacks for refreshed and appended notice pages, each with its next cursor, and for
 * their failures.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.NewsNoticesEntity;

import java.util.List;

public interface NewsNoticesView extends BaseView {
	void onRefreshed(List<NewsNoticesEntity> list, String next);

	void onMoreLoaded(List<NewsNoticesEntity> list, String next);

	void onRefreshFailed();

	void onMoreLoadFailed();
}
