package unnamed;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.List;

public abstract class LoadMoreQuickAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    protected int position = -1;


    @Override
    public void setLoadMoreView(LoadMoreView loadMoreView) {
        super.setLoadMoreView(loadMoreView);
    }

    /**
     * Uses indexOf, so only the first equal item counts. An item absent from mData gives
     * -1 + 1 == 0, which is true only when mData is empty.
     */
    public boolean isLastItem(T t) {
        return mData.indexOf(t) + 1 == mData.size();
    }

    public LoadMoreQuickAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        setupLoadMoreView();
    }

    protected void setupLoadMoreView() {
        setLoadMoreView(new BoxLoadMoreView());
    }

    /**
     * 保留并删除其他
     */
    public void retainOnly(int retainIndex) {
        // Both calls take retainIndex as an index into the current contents, so the tail is
        // handled before the head shifts.
        removeItemsAfter(retainIndex);
        removeItemsBefore(retainIndex);
    }

    /**
     * Example: mData holds 5 items and retainIndex is 2, so notifyItemRangeRemoved gets
     * (3, 2). Nothing happens when retainIndex is the last index or beyond.
     */
    public void removeItemsAfter(int retainIndex) {
        int count = mData.size();
        if (count > retainIndex + 1) {
            mData.subList(retainIndex + 1, count).clear();
            notifyItemRangeRemoved(retainIndex + 1, count - (retainIndex + 1));
        }
    }

    public void removeItemsBefore(int retainIndex) {
        if (retainIndex > 0) {
            mData.subList(0, retainIndex).clear();
            notifyItemRangeRemoved(0, retainIndex);
        }
    }



}
