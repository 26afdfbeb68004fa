/*
 * Multi-type adapter for the publish page, registering one binder per row type: media tiles, the
 * add tile, fans with their title and empty rows, and the address row. The fans binder is kept in
 * a field because getSelectedFans reads the selection back from it.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.core.bo.mine.FansEntity;
import com.bramelix.yingsi.ui.activitys.publish.adapter.FansItemViewBinder;
import com.bramelix.yingsi.ui.activitys.publish.adapter.PublishAddressItemViewBinder;

import java.util.List;

/**
 * 发布页面的多类型列表adapter
 */
public class PublishMediaAdapter extends BaseMultiTypeAdapter {
    private FansItemViewBinder fansBinder;

    public PublishMediaAdapter() {
        register(UploadFileEntity.class, new MediaItemBinder());
        register(ImageAddItem.class, new ImageAddItemBinder());
        // Kept as a field so its selection state stays reachable after registration.
        this.fansBinder = new FansItemViewBinder();
        register(FansEntity.class, fansBinder);
        register(FansTitleItem.class, new FansTitleItemBinder());
        register(FansEmptyItem.class, new FansEmptyItemBinder());
        register(LocationSelection.class, new PublishAddressItemViewBinder());
    }

    public List<FansEntity> getSelectedFans() {
        return fansBinder.getSelectedFans();
    }
}
