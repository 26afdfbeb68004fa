package unnamed;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendRightBigEntity;
import com.bramelix.yingsi.ui.activitys.home.adapter.found.RecommendBigItemViewBinder;

/**
 * Binds right-big recommendation entities with the inherited big-item binding and the shared
 * auto-play helper, supplying only its own layout resource.
 */
public class RightBigItemViewBinder extends RecommendBigItemViewBinder<YingsiRecommendRightBigEntity> {

	public RightBigItemViewBinder(VideoAutoPlayHelper helper) {
		super(helper);
	}

	@Override
	public int getLayoutId() {
		return R.layout.list_found_recommend_right_big_item;
	}
}
