package unnamed;

import com.bramelix.yingsi.core.bo.RecommendUserEntity;
import com.bramelix.yingsi.ui.activitys.account.adapter.UserItemViewBinder;

public class RecommendUserAdapter extends BaseMultiTypeAdapter {

    /**
     * LoadMoreFooterView items render as the header, and RecommendUserEntity items as user rows.
     */
    public RecommendUserAdapter() {
        register(LoadMoreFooterView.class, new RecommendHeaderBinder());
        register(RecommendUserEntity.class, new UserItemViewBinder(this));
    }


}
