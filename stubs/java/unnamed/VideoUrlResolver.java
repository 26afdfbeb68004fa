/*
 * Stand-in for the video proxy cache (not available): the real one hands out a local caching
 * proxy url for a video url. There is no proxy here, so a url is played as it is.
 */
package unnamed;

public class VideoUrlResolver {

    private static final VideoUrlResolver instance = new VideoUrlResolver();

    public static VideoUrlResolver getInstance() {
        return instance;
    }

    public String resolve(String url) {
        return url;
    }
}
