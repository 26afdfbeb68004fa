package unnamed;

/**
 * A tab page that MainActivity scrolls back to the top when its tab is tapped again.
 */
public interface ScrollToTopAware {

    void scrollToTop();
}
