/*
 * Supplies the load-more footer for BaseQuickAdapter lists: one layout whose three child views are
 * shown while loading, after a failed load, and once no more data remains.
 */
package unnamed;

import com.bramelix.yingsi.R;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

public class BoxLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.box_load_view_layout;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
