/*
 * Static holder that shares one list of chosen media items across the process; it stays null until
 * setItems is called.
 */
package unnamed;

import com.bramelix.yingsi.ui.activitys.publish.imagevideoloader.ImageVideoItem;

import java.util.List;

public class SelectedImageVideos {

    private static List<ImageVideoItem> items;

    public static List<ImageVideoItem> getItems() {
        return items;
    }

    public static void setItems(List<ImageVideoItem> items) {
        SelectedImageVideos.items = items;
    }
}
