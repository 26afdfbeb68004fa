/*
 * Multi-type recycler adapter for recommendation items. It gives one VideoAutoPlayHelper to both
 * the left-big and right-big item binders and exposes that helper's playback controls. Hiding the
 * page stops the current video; showing it again reruns the helper's choice of a visible item to
 * play.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bramelix.yingsi.core.bo.home.YingsiRecommendEntity;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendLeftBigEntity;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendRightBigEntity;
import com.bramelix.yingsi.ui.activitys.home.adapter.found.RecommendItemViewBinder;

public class FoundRecommendAdapter extends BaseMultiTypeAdapter {

	private VideoAutoPlayHelper helper;

	public FoundRecommendAdapter(Context context, RecyclerView recyclerView) {
		// The helper is created before registration because both big binders receive it, so they
		// share one playback state.
		helper = new VideoAutoPlayHelper(context, recyclerView, this);
		register(YingsiRecommendEntity.class, new RecommendItemViewBinder());
		register(YingsiRecommendLeftBigEntity.class, new LeftBigItemViewBinder(helper));
		register(YingsiRecommendRightBigEntity.class, new RightBigItemViewBinder(helper));
	}

	public void attachRecyclerView(RecyclerView recyclerView) {
		helper.attach(recyclerView);
	}

	public void setPageHidden(boolean hidden) {
		if (hidden) {
			helper.stopCurrentPlayback();
		} else {
			startAutoPlay();
		}
	}

	public void startAutoPlay() {
		helper.playFixedPosition();
	}

	public void hideCovers() {
		helper.fadeOutCover();
	}
}
