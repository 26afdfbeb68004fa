package unnamed;

import com.bramelix.yingsi.core.bo.RecommendUserEntity;
import com.bramelix.yingsi.ui.activitys.account.adapter.UserItemViewBinder;

public class RecommendUserAdapter extends it_2 {

    /**
     * LoadMoreFooterView items render as the header, and RecommendUserEntity items as user rows.
     */
    public RecommendUserAdapter() {
        a(LoadMoreFooterView.class, new RecommendHeaderBinder());
        a(RecommendUserEntity.class, new UserItemViewBinder(this));
    }


}
