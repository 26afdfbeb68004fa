/*
 * Declares callbacks for refreshed and appended news-dynamics pages, which carry no cursor, and
 * for their failures.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.NewsDynamicsEntity;

import java.util.List;

public interface NewsDynamicsView extends BaseView {
	void onMoreLoaded(List<NewsDynamicsEntity> list);

	void onRefreshed(List<NewsDynamicsEntity> list);

	void onMoreLoadFailed();

	void onRefreshFailed();
}
