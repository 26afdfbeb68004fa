/*
 * Supplies the list's footer row. It inflates the load-more layout into a bare holder and, on
 * every bind, calls the listener given at construction. The row shows no data from its item.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.yingsi.R;

/**
 * Binds the "loading more" row. Each time the row is bound (scrolled into view) the next page is
 * asked for through the listener.
 */
public class LoadMoreItemBinder extends BaseItemBinder<LoadMoreItem, LoadMoreItemBinder.LoadMoreHolder> implements FooterMarker {
    private final ListCallbacks.LoadMoreListener loadMoreListener;

    public LoadMoreItemBinder(ListCallbacks.LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @NonNull
    @Override
    protected LoadMoreHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed so the layout's params are resolved against it.
        View view = inflater.inflate(R.layout.task_load_more_item, parent, false);
        return new LoadMoreHolder(view);
    }

    @Override
    protected void bindItem(@NonNull LoadMoreHolder holder, @NonNull LoadMoreItem item) {
        // Binding the same row again, such as after scrolling back or a notify, calls the listener
        // again, so the listener must tolerate repeated calls while a page is still loading.
        loadMoreListener.onLoadMore();
    }

    static class LoadMoreHolder extends RecyclerView.ViewHolder {
        LoadMoreHolder(View itemView) {
            super(itemView);
        }
    }
}
