package unnamed;

import com.bramelix.yingsi.core.bo.home.NewsDynamicsEntity;

import java.util.List;

public interface NewsDynamicsView extends BaseView {
	void onRefreshed(List<NewsDynamicsEntity> list);

	void onMoreLoaded(List<NewsDynamicsEntity> list);

	void onRefreshFailed();

	void onMoreLoadFailed();
}
