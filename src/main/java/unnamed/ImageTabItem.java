package unnamed;

/**
 * One tab of the Found image strip: the category title and its background image.
 */
public class ImageTabItem {
    public String title;
    public String imageUrl;

    public ImageTabItem(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }
}
