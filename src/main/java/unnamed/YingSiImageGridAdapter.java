/*
 * Shows main feed entries as a three-column grid of square cells, one third of the screen width
 * each. Each cell shows the center-cropped image of the entry's first media. A "more" icon appears
 * when the entry holds more than one media. An entry without media gets no icon and a grey cell.
 */
package unnamed;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.YingSiMainEntity;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Main影音
 */
public class YingSiImageGridAdapter extends LoadMoreQuickAdapter<YingSiMainEntity> {
    private Activity activity;
    private int itemSize;

    public YingSiImageGridAdapter(Activity activity, @Nullable List<YingSiMainEntity> data) {
        super(R.layout.adapter_yingsi_all_image_layout, data);
        this.activity = activity;
        // 3 columns
        itemSize = DisplayUtils.getScreenWidth() / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, YingSiMainEntity item) {
        // set layout height
        RelativeLayout imageLayout = helper.getView(R.id.image_layout);
        // The cast requires the image layout's parent in the row layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageLayout.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        imageLayout.setLayoutParams(layoutParams);

        // set image
        ImageView imageView = helper.getView(R.id.ys_first_image_view);
        ImageView moreImageView = helper.getView(R.id.discovery_search_more_view);

        List<YingSiMainMediaEntity> mediaList = item.mediaList;
        // A null or empty list hides the "more" icon and shows only the placeholder colour.
        if (mediaList != null && mediaList.size() > 0) {
            // The icon marks entries that have further media beyond the one shown.
            if (mediaList.size() > 1) {
                moreImageView.setVisibility(View.VISIBLE);
            } else {
                moreImageView.setVisibility(View.GONE);
            }
            // Only the first media is displayed; the others are represented only by the icon.
            YingSiMainMediaEntity media = mediaList.get(0);
            Glide.with(activity)
                    .load(media.getImageUrl())
                    .centerCrop()
                    .placeholder(R.color.color999999)
                    .error(R.color.color999999)
                    .into(imageView);
        } else {
            moreImageView.setVisibility(View.GONE);
            // Glide is still called with a null URL, so a recycled cell's earlier image request is
            // replaced and the grey colour shows. The cast selects the String overload of load.
            Glide.with(activity)
                    .load((String) null)
                    .placeholder(R.color.color999999)
                    .error(R.color.color999999)
                    .into(imageView);
        }
    }
}
