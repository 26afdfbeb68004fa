/*
 * Renders the ImageAddItem as a full-span tile whose only behaviour is a click. Tapping it posts
 * an ImageAddClickEvent through EventBusHelper, so whichever subscriber receives that event
 * decides what happens. The item's fields are never read.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.events.publish.ImageAddClickEvent;

public class ImageAddItemBinder extends FullSpanItemBinder<ImageAddItem, ImageAddItemBinder.ImageAddViewHolder> {
    @Override
    @NonNull
    protected ImageAddViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_publish_image_add, parent, false);
        return new ImageAddViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull ImageAddViewHolder holder, @NonNull ImageAddItem item) {
        // The listener is replaced on each bind. It captures nothing from the item or position, so
        // a recycled holder cannot act on stale data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusHelper.post(new ImageAddClickEvent());
            }
        });
    }

    static class ImageAddViewHolder extends RecyclerView.ViewHolder {
        public ImageAddViewHolder(View itemView) {
            super(itemView);
        }
    }
}
