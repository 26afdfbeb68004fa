/*
 * Binds each NewsDynamicsListEntity to one thumbnail row, loading its image URL into a rounded
 * image view. The pixel value of the dm_5dp dimension is read once, in the constructor, and passed
 * with every image load.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRoundedImageView;
import com.bramelix.yingsi.core.bo.home.NewsDynamicsListEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DynamicsThumbAdapter extends BaseQuickAdapter<NewsDynamicsListEntity, BaseViewHolder> {

    private int thumbSpacing;

    public DynamicsThumbAdapter(@Nullable List<NewsDynamicsListEntity> data) {
        super(R.layout.adapter_thumb_dy_item_layout, data);
        // getDimensionPixelSize converts the dimension to whole pixels for the current screen
        // density.
        thumbSpacing = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.dm_5dp);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsDynamicsListEntity item) {
        CustomRoundedImageView roundedImageView = helper.getView(R.id.image_tab_item_view);
        roundedImageView.load(item.getImageUrl(), thumbSpacing);
    }
}
