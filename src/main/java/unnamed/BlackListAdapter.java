package unnamed;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.home.YingSiMainUserEntity;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Row adapter for the blocked-user list. Each row shows a circular avatar, the nickname and a remove
 * button that reaches the activity's OnItemChildClickListener.
 */
public class BlackListAdapter extends LoadMoreQuickAdapter<YingSiMainUserEntity> {

    public BlackListAdapter(@Nullable List<YingSiMainUserEntity> data) {
        super(R.layout.adapter_fans_black_list_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, YingSiMainUserEntity item) {
        // set head image
        ImageView headImageView = helper.getView(R.id.head_image_view);
        // The placeholder and the error image are the same default head, so a missing or failed
        // avatar looks like an empty one.
        Glide.with(ResourceUtils.getContext())
                .load(item.avatar).asBitmap()
                .centerCrop()
                .placeholder(R.drawable.mine_pic_empty_state_head_image)
                .error(R.drawable.mine_pic_empty_state_head_image)
                .into(new CircleBitmapTarget(headImageView));

        // set nick name
        helper.setText(R.id.user_name_view, item.nickName);

        // remove button
        helper.addOnClickListener(R.id.remove_btn);
    }
}
