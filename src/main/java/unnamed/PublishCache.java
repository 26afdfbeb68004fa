package unnamed;

/**
 * Data kept in memory for one publish session. A new session (CropResultCache.resetPrefix) clears
 * it, so the gallery list cached in SelectedImageVideos is only reused within that session.
 */
public class PublishCache {
    private static final PublishCache instance = new PublishCache();

    public static PublishCache getInstance() {
        return instance;
    }

    public void clear() {
        SelectedImageVideos.setItems(null);
    }
}
