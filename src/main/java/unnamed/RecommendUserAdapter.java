package unnamed;

import com.bramelix.yingsi.core.bo.RecommendUserEntity;
import com.bramelix.yingsi.ui.activitys.account.adapter.UserItemViewBinder;

public class RecommendUserAdapter extends BaseMultiTypeAdapter {

    /**
     * RecommendHeaderItem items render as the header, and RecommendUserEntity items as user rows.
     */
    public RecommendUserAdapter() {
        register(RecommendHeaderItem.class, new RecommendHeaderBinder());
        register(RecommendUserEntity.class, new UserItemViewBinder(this));
    }


}
