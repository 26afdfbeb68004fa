/*
 * Carries the output of one media scan: the folder groups and the flat item list, both stored as
 * given. Only the item list has a getter.
 */
package unnamed;

import com.bramelix.yingsi.ui.activitys.publish.imagevideoloader.ImageVideoFolder;
import com.bramelix.yingsi.ui.activitys.publish.imagevideoloader.ImageVideoItem;

import java.util.List;

public class ImageVideoResult {

    private List<ImageVideoFolder> folders;
    private List<ImageVideoItem> items;

    public ImageVideoResult() {

    }

    public ImageVideoResult(List<ImageVideoFolder> folders, List<ImageVideoItem> items) {
        this.folders = folders;
        this.items = items;
    }


    public List<ImageVideoItem> getItems() {
        return items;
    }
}
