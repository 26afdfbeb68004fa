/*
 * Shows a grid of local images and videos and keeps an ordered selection of at most maxSelectable
 * items, plus one current item that its tile draws with a mask. Clicks handled in bindItem add,
 * remove or refocus items, then go through selectItem or setCurrentItem, which report to the
 * SelectionListener and redraw the grid so numbered badges stay in order. setImages and
 * updateImages replace the list, drop selections that left it and choose a new current item. The
 * same selectedItems list is handed to the listener and returned by getSelectedItems.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.ui.activitys.publish.imagevideoloader.ImageVideoItem;
import com.bramelix.yingsi.ui.activitys.publish.widget.CheckView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.SelectImageViewHolder> {
    private List<ImageVideoItem> images;
    /**
     * Order is selection order; a tile's badge number is its index here plus one.
     */
    private List<ImageVideoItem> selectedItems = new ArrayList<>();
    /**
     * Checked only when adding a new item; the refusal toast also formats this value.
     */
    private int maxSelectable = 5;
    private SelectionListener listener;
    /**
     * The masked tile. Usually a member of selectedItems, but selectFirstValidItem can make an
     * unselected item current.
     */
    private ImageVideoItem currentItem;

    /**
     * Moves currentItem to item only if item is selected, or clears it when nothing is selected;
     * otherwise currentItem is kept. The listener hears about item in every case, so after the
     * last deselection it gets images.get(0) while currentItem becomes null.
     */
    private void setCurrentItem(ImageVideoItem item) {
        if (selectedItems.contains(item)) {
            currentItem = item;
        } else if (selectedItems.size() == 0) {
            currentItem = null;
        }

        if (null != listener) {
            listener.onCurrentChanged(item);
        }
    }

    /**
     * Callers must already have added item to, or removed it from, selectedItems. The listener is
     * told first, then the current item moves: to item on select, or on deselect to the last
     * remaining selection. For example, with [A,B,C] and C removed, B becomes current. When none
     * remain, images.get(0) is used, which needs a non-empty list.
     */
    private void selectItem(ImageVideoItem item, boolean selected) {
        if (null != listener) {
            listener.onSelectionChanged(selectedItems, item, selected);
        }

        if (selected) {
            currentItem = item;

            if (null != listener) {
                listener.onCurrentChanged(item);
            }
        } else {
            final int size = selectedItems.size();
            if (size > 0)
                setCurrentItem(selectedItems.get(size - 1));
            else
                setCurrentItem(images.get(0));
        }

        // 刷新所有角标
        notifyDataSetChanged();
    }

    /**
     * 选择默认的有效的选择，本地图片总是有效选择，视频以5分钟为限制
     */
    private void selectFirstValidItem() {
        // The item becomes the current one (shown in the preview) but is not added to selectedItems.
        boolean isAllUnselected = true;
        // Takes the first still image, or else the first video of at most 300000 ms, as current
        // through selectItem without adding it to the selection.
        for (ImageVideoItem item : images) {
            if (!item.isVideo()) {
                isAllUnselected = false;
                selectItem(item, true);
                break;
            } else {
                // 有效选择是5分钟以内的
                if (item.getDuration() <= 300000L) {
                    isAllUnselected = false;
                    selectItem(item, true);
                    break;
                }
            }
        }
        // Needed because only selectItem redraws. When no item qualifies, the grid is still
        // refreshed, but the listener hears nothing.
        if (isAllUnselected) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list, as before the first setImages, counts as empty.
        return images == null ? 0 : images.size();
    }

    /**
     * The index argument is unused because the adapter has a single view type.
     */
    public SelectImageViewHolder inflateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_publish_select_image, viewGroup, false);
        return new SelectImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SelectImageViewHolder selectImageViewHolder, final int i) {
        bindItem(selectImageViewHolder, i);
    }

    /**
     * Keeps the caller's list object. An empty list clears the selection and redraws, but leaves
     * currentItem and the listener untouched. Otherwise, selections missing from the new list are
     * pruned and a current item is chosen: the old current if still selected, else the first
     * selection, else the first valid item.
     */
    public void setImages(List<ImageVideoItem> items) {
        this.images = items;
        if (ListUtils.isEmpty(images)) {
            selectedItems.clear();
            notifyDataSetChanged();
        } else {
            // 先移除已不在列表中的已选项
            List<ImageVideoItem> oldSelectedItems = new ArrayList<>(selectedItems);
            for (ImageVideoItem item : oldSelectedItems) {
                if (!images.contains(item))
                    this.selectedItems.remove(item);
            }

            if (selectedItems.size() == 0) {
                selectFirstValidItem();
            } else {
                // Re-selecting the kept current item makes the listener see the pruned list and
                // redraws the grid.
                if (null != currentItem && selectedItems.contains(currentItem)) {
                    selectItem(currentItem, true);
                } else {
                    // 如果原始选择的在里面，则设置为在里面，否则设置为第一个选择
                    currentItem = null;
                    selectItem(selectedItems.get(0), true);
                }
            }
        }
    }

    /**
     * Appends each item of selects not already selected, keeping the existing order; for example,
     * selected [A] plus selects [B,A] gives [A,B]. setImages then prunes any that are absent from
     * items.
     */
    public void updateImages(List<ImageVideoItem> items, List<ImageVideoItem> selects) {
        if (ListUtils.size(selects) > 0) {
            for (ImageVideoItem item : selects) {
                if (!selectedItems.contains(item))
                    selectedItems.add(item);
            }
        }
        setImages(items);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Selection state is read at bind time, so tiles only change after the notifyDataSetChanged
     * that follows each change.
     */
    public void bindItem(SelectImageViewHolder holder, final int position) {
        ImageView imageView = holder.imageView;
        final ImageVideoItem item = images.get(position);
        int index = selectedItems.indexOf(item);
        // Badge shows the 1-based position in selection order; Integer.MIN_VALUE is passed for an
        // unselected tile.
        if (index >= 0) {
            holder.checkView.setCheckedNum(index + 1);
        } else {
            holder.checkView.setCheckedNum(Integer.MIN_VALUE);
        }

        if (item.equals(currentItem)) {
            holder.maskedView.setVisibility(View.VISIBLE);
        } else {
            holder.maskedView.setVisibility(View.GONE);
        }

        if (item.isVideo()) {
            // Duration is divided by 1000 before formatting, so 95000 gives 95 and shows as 01:35.
            holder.durationView.setText(DateUtils.formatElapsedTime(item.getDuration() / 1000));
        } else {
            // Cleared explicitly because a recycled holder may still show a video's duration.
            holder.durationView.setText("");
        }

        Glide.with(imageView.getContext())
                .load("file://" + item.getPath())
                .asBitmap()
                .override(360, 360)
                .centerCrop()
                .into(imageView);

        // 选择
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // Captures the item rather than the position. A video of 300000 ms or more is refused
            // even if already selected. A selected item is removed only when it is current;
            // otherwise it just becomes current. A new item is added only while fewer than
            // maxSelectable are selected.
            @Override
            public void onClick(View v) {
                // 有效性检查
                if (item.isVideo() && item.getDuration() >= 300000L) {
                    // 视频太长，无法选择
                    ToastUtil.show("视频限制5分钟以内");
                } else if (selectedItems.contains(item)) {
                    // 已选中, 分两种情况：1种是当前选中的，另一种是其它选中的
                    if (item.equals(currentItem)) {
                        // 当前选中的，直接移除
                        selectedItems.remove(item);
                        selectItem(item, false);
                    } else {
                        // 其它选中的，切换为当前项，不影响总个数
                        // 这里需要刷新
                        setCurrentItem(item);
                        // setCurrentItem does not redraw, so without this the mask would stay on
                        // the previous tile.
                        notifyDataSetChanged();
                    }
                } else if (selectedItems.size() >= maxSelectable) {
                    // 已达到上限
                    String toast = String.format("最多只能选择%d张图片", maxSelectable);
                    Toast.makeText(v.getContext(), toast, Toast.LENGTH_SHORT).show();
                } else {
                    // 添加
                    selectedItems.add(item);
                    selectItem(item, true);
                }
            }
        });
    }

    @Override
    public SelectImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    /**
     * Returns the live list, so changes made by the caller affect badges and the limit on the next
     * bind or click.
     */
    public List<ImageVideoItem> getSelectedItems() {
        return selectedItems;
    }

    static class SelectImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        CheckView checkView;
        View maskedView;
        TextView durationView;

        public SelectImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            checkView = itemView.findViewById(R.id.check_view);
            maskedView = itemView.findViewById(R.id.masked);
            durationView = itemView.findViewById(R.id.duration);
            checkView.setCountable(true);
        }
    }

    /**
     * selectItem calls onSelectionChanged before onCurrentChanged; refocusing a selected item
     * calls only onCurrentChanged.
     */
    public interface SelectionListener {
        /**
         * 选中或取消选中了某项
         */
        void onSelectionChanged(List<ImageVideoItem> selectedItems, ImageVideoItem changedItem, boolean selected);

        /**
         * 当前图片改变了回调
         */
        void onCurrentChanged(ImageVideoItem newItem);
    }
}
