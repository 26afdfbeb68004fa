package unnamed;

/**
 * Receives the images and videos found by ImageVideoLoader, on the main thread.
 */
public interface ImageVideoLoadListener {

    void onLoaded(ImageVideoResult result);
}
