/*
 * Binds media entities to thumbnail rows: each row loads the thumb URL into a rounded image with a
 * loading placeholder, and the selected entity gets a gradient background.
 */
package unnamed;

import android.support.annotation.Nullable;
import android.widget.RelativeLayout;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.widget.CustomRoundedImageView;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ThumbImageAdapter extends BaseQuickAdapter<YingSiMainMediaEntity, BaseViewHolder> {

    private int thumbSpacing;

    public ThumbImageAdapter(@Nullable List<YingSiMainMediaEntity> data) {
        super(R.layout.adapter_thumb_image_item_layout, data);
        // Read once as whole pixels and passed with each image load.
        thumbSpacing = ResourceUtils.getResources().getDimensionPixelSize(R.dimen.dm_5dp);
    }

    @Override
    protected void convert(BaseViewHolder helper, YingSiMainMediaEntity item) {
        CustomRoundedImageView roundedImageView = helper.getView(R.id.image_tab_item_view);
        roundedImageView.loadImage(item.getThumbUrl(), R.drawable.defalt_loading, thumbSpacing);
        RelativeLayout itemLayout = helper.getView(R.id.image_tab_item_layout);
        // Both branches set a background because rows are recycled; without the else, an
        // unselected row could keep the gradient from an earlier item.
        if (item.isSelected) {
            itemLayout.setBackgroundResource(R.drawable.main_thumb_item_shape_gradient_bg);
        } else {
            itemLayout.setBackgroundColor(ResourceUtils.getColor(R.color.white));
        }
    }

}
