package unnamed;

/**
 * State setters for a paged list: refresh indicator, load-more, empty view, page state and tab.
 */
public interface ListStateView {

    void setRefreshing(boolean refreshing);

    void setLoadMoreEnabled(boolean enabled);

    void setEmptyVisible(boolean visible);

    void setPageState(int state);

    void setTabIndex(int tabIndex);
}
