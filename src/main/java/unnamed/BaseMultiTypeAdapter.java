/*
 * A MultiTypeAdapter that also manages a load-more row and an optional text footer. Its
 * constructor registers binders for LoadMoreItem and FooterItem. Item changes go through an
 * ItemsManager bound to this adapter, and load-more requests are relayed to a listener set from
 * outside. When attached to a grid, it gives the full span width to footer rows and to rows whose
 * binders carry certain marker interfaces.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.Linker;
import me.drakeet.multitype.MultiTypeAdapter;

public class BaseMultiTypeAdapter extends MultiTypeAdapter implements ListCallbacks.LoadMoreListener {
    private ItemsManager itemsManager;
    private ListCallbacks.LoadMoreListener loadMoreListener;

    private FooterItem footerItem;
    private String footerText;
    private int footerTextColor;

    public BaseMultiTypeAdapter() {
        this("");
    }

    public BaseMultiTypeAdapter(String footerText) {
        this(footerText, 0);
    }

    /**
     * An empty footerText disables the end-of-list footer. A footerTextColor of 0 leaves the field
     * at 0, which later means the layout's own color is used.
     */
    public BaseMultiTypeAdapter(String footerText, int footerTextColor) {
        this.footerText = footerText;
        if (0 != footerTextColor) {
            this.footerTextColor = footerTextColor;
        }
        itemsManager = new ItemsManager(this);

        register(LoadMoreItem.class, createItemBinder());
        register(FooterItem.class, new FooterTipBinder());
    }

    /**
     * Returns the first registered index for the item's class plus the offset chosen by that
     * class's Linker, which selects among binders registered for one class. An unregistered class
     * returns 0.
     */
    public int getItemViewTypeOf(Object item) {
        int index = getTypePool().firstIndexOf(item.getClass());
        if (index != -1) {
            return index + ((Linker) getTypePool().getLinkers().get(index)).index(item);
        }
        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            // getSpanSize converts the position to a view type, and the is...At checks use that
            // type as an index into the binder list. Matching rows span all columns; others take
            // one.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (isFullSpanAt(type) || isFullSpanOtherAt(type) || isFooterAt(type)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });

            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    public void setLoadMoreListener(ListCallbacks.LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setItems(Items items) {
        itemsManager.setItems(items);
    }

    public void setHasMore(boolean hasMore) {
        setHasMore(hasMore, 0);
    }

    /**
     * The footer is attached only when there is no more data and footerText is not empty. skipNum
     * is passed on to ItemsManager as given.
     */
    public void setHasMore(boolean hasMore, int skipNum) {
        itemsManager.setHasMore(hasMore, skipNum);
        if (!TextUtils.isEmpty(footerText) && !hasMore) {
            attachFooter();
        }
    }

    @NonNull
    protected BaseItemBinder<LoadMoreItem, ?> createItemBinder() {
        return new LoadMoreItemBinder(this);
    }

    public void addItem(Object object) {
        itemsManager.addItem(object);
    }

    public void addItems(Items items) {
        itemsManager.addItems(items);
    }

    public Items getItems() {
        return itemsManager.getItems();
    }

    public void addFooter(Object footer) {
        itemsManager.addFooter(footer);
    }

    public BaseItemBinder getItemBinder(int position) {
        return (BaseItemBinder) getTypePool().getItemViewBinders().get(position);
    }

    /**
     * Adds the footer at most once per adapter, and only when items exist. footerItem stays set
     * afterward, so later calls return early.
     */
    public void attachFooter() {
        if (getItems().size() > 0) {
            if (null != footerItem) {
                return;
            }
            if (0 != footerTextColor) {
                footerItem = new FooterItem(footerText, footerTextColor);
            } else {
                footerItem = new FooterItem(footerText);
            }
            addFooter(footerItem);
        }
    }

    /**
     * position is used as an index into the registered binders, and getSpanSize passes the view
     * type here.
     */
    public boolean isFullSpanAt(int position) {
        BaseItemBinder itemBinder = getItemBinder(position);
        return itemBinder instanceof SpecialItemMarker;
    }

    @Override
    public void onLoadMore() {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore();
        }
    }

    public boolean isFooterAt(int position) {
        BaseItemBinder itemBinder = getItemBinder(position);
        return itemBinder instanceof FooterMarker;
    }

    public boolean isFullSpanOtherAt(int position) {
        BaseItemBinder itemBinder = getItemBinder(position);
        return itemBinder instanceof SelectableItem;
    }
}
