package unnamed;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Holds the rows of a BaseMultiTypeAdapter and keeps the "loading more" row (a LoadMoreItem) last
 * while more pages exist.
 */
public class ItemsManager {
    private final MultiTypeAdapter adapter;
    private final LoadMoreItem loadMoreItem = new LoadMoreItem();
    private Items items = new Items();
    /** Rows added with addFooter; setItems keeps them, those that led the old list in front. */
    private final Items footers = new Items();

    public ItemsManager(MultiTypeAdapter adapter) {
        this.adapter = adapter;
        adapter.setItems(items);
    }

    public void setItems(Items items) {
        int lead = 0;
        for (Object footer : footers) {
            items.add(this.items.indexOf(footer) == lead ? lead++ : items.size(), footer);
        }
        this.items = items;
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    public Items getItems() {
        return items;
    }

    /**
     * Shows the loading row while hasMore is true and the list holds more than skipNum rows.
     */
    public void setHasMore(boolean hasMore, int skipNum) {
        int index = items.indexOf(loadMoreItem);
        if (hasMore && index == -1 && items.size() > skipNum) {
            items.add(loadMoreItem);
            adapter.notifyItemInserted(items.size() - 1);
        } else if (!hasMore && index != -1) {
            items.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    /**
     * New rows go in front of the loading row, so it stays last.
     */
    public void addItem(Object object) {
        int index = insertIndex();
        items.add(index, object);
        adapter.notifyItemInserted(index);
    }

    public void addItems(Items newItems) {
        int index = insertIndex();
        items.addAll(index, newItems);
        adapter.notifyItemRangeInserted(index, newItems.size());
    }

    public void addFooter(Object footer) {
        footers.add(footer);
        items.add(footer);
        adapter.notifyItemInserted(items.size() - 1);
    }

    private int insertIndex() {
        int index = items.indexOf(loadMoreItem);
        return index == -1 ? items.size() : index;
    }
}
