/*
 * Binds left-big recommendation entities with the inherited big-item binding and the shared
 * auto-play helper, supplying only its own layout resource.
 */
package unnamed;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendLeftBigEntity;
import com.bramelix.yingsi.ui.activitys.home.adapter.found.RecommendBigItemViewBinder;

public class LeftBigItemViewBinder extends RecommendBigItemViewBinder<YingsiRecommendLeftBigEntity> {

	public LeftBigItemViewBinder(VideoAutoPlayHelper helper) {
		super(helper);
	}

	@Override
	public int getLayoutId() {
		return R.layout.list_found_recommend_left_big_item;
	}
}
