package unnamed;

/**
 * State setters for a paged list: refresh indicator, the two tabs' unread dots, page state and tab.
 */
public interface ListStateView {

    void setRefreshing(boolean refreshing);

    void showRightTabDot(boolean show);

    void showLeftTabDot(boolean show);

    void setPageState(int state);

    void setTabIndex(int tabIndex);
}
