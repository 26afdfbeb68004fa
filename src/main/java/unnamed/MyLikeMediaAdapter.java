/*
 * Shows liked media as a three-column grid of square cells. Each cell is one third of the screen
 * width and holds the center-cropped cover image of the item's mediaInfo. Grey is shown while
 * loading, on error, or when the item has no media.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bramelix.yingsi.core.bo.mine.MyLikeMediaEntity;

import java.util.List;

/**
 * 我喜欢的影音adapter
 */
public class MyLikeMediaAdapter extends LoadMoreQuickAdapter<MyLikeMediaEntity> {
    private Activity activity;
    private int itemSize;

    public MyLikeMediaAdapter(Activity activity, @Nullable List<MyLikeMediaEntity> data) {
        super(R.layout.adapter_yingsi_all_image_layout, data);
        this.activity = activity;
        // 3 columns
        itemSize = DisplayUtils.getScreenWidth() / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLikeMediaEntity item) {
        // set layout height
        RelativeLayout imageLayout = helper.getView(R.id.image_layout);
        // The cast requires the image layout's parent in the row layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        imageLayout.setLayoutParams(layoutParams);

        // set image
        ImageView imageView = helper.getView(R.id.ys_first_image_view);
        YingSiMainMediaEntity media = item.mediaInfo;
        // A null mediaInfo passes a null URL to Glide, so the cell shows the grey error colour and
        // no earlier image.
        Glide.with(activity)
                .load(media != null ? media.getImageUrl() : null)
                .centerCrop()
                .placeholder(R.color.color999999)
                .error(R.color.color999999)
                .into(imageView);
    }
}
