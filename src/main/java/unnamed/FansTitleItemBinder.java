/*
 * Renders a FansTitleItem as a full-span row inflated from list_item_publish_fans_title. Binding
 * sets nothing, so the row's content is fixed by the layout and every title item looks the same.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.yingsi.R;

public class FansTitleItemBinder extends FullSpanItemBinder<FansTitleItem, FansTitleItemBinder.TitleViewHolder> implements SelectableItem {
    @Override
    @NonNull
    protected TitleViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false so the returned view is the row itself; the RecyclerView attaches
        // it later.
        View view = inflater.inflate(R.layout.list_item_publish_fans_title, parent, false);
        return new TitleViewHolder(view);
    }

    /**
     * Left empty since no item field reaches the view, and recycled holders therefore carry no
     * stale state.
     */
    @Override
    protected void bindItem(@NonNull TitleViewHolder holder, @NonNull FansTitleItem item) {

    }


    static class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
