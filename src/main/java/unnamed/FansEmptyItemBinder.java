/*
 * Renders a FansEmptyItem as a full-span row inflated from list_item_publish_fans_empty. Binding
 * does nothing, so the row's look comes only from the layout and every such item displays the
 * same.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.yingsi.R;

public class FansEmptyItemBinder extends FullSpanItemBinder<FansEmptyItem, FansEmptyItemBinder.EmptyViewHolder> implements SelectableItem {
    @Override
    @NonNull
    protected EmptyViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false for attachToRoot leaves attaching to the RecyclerView; with true the
        // inflater would return the parent instead of the row.
        View view = inflater.inflate(R.layout.list_item_publish_fans_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    /**
     * Empty because nothing from the item is shown, so a recycled holder needs no reset.
     */
    @Override
    protected void bindItem(@NonNull EmptyViewHolder holder, @NonNull FansEmptyItem item) {

    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
