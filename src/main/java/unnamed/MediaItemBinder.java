/*
 * Draws an UploadFileEntity as a full-span thumbnail tile. Video entities show their cover image
 * with a play icon, and other entities show the file itself. Images load from local paths without
 * disk caching and are keyed by the entity's signature, so the same path reloads when the
 * signature changes. Taps post a PublishMediaItemClickEvent carrying the holder's adapter position
 * at click time.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.core.events.publish.PublishMediaItemClickEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MediaItemBinder extends FullSpanItemBinder<UploadFileEntity, MediaItemBinder.MediaViewHolder> {
    @Override
    @NonNull
    protected MediaViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.list_item_publish_image, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull final MediaViewHolder holder, @NonNull UploadFileEntity currentItem) {
        ImageView imageView = holder.imageView;
        String filePath = currentItem.getFilepath();
        // 视频显示封面图和播放图标
        if (currentItem.getType() == UploadFileEntity.TYPE_VIDEO) {
            filePath = currentItem.getVideoImage();
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        // DiskCacheStrategy.NONE skips the disk cache, while signature separates cache entries
        // that share a path. override with centerCrop yields a 360x360 square.
        Glide.with(imageView.getContext())
                .load("file://" + filePath)
                .asBitmap()
                .override(360, 360)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .signature(currentItem.getSignature())
                .into(imageView);

        // 绑定事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time so moves since binding are reflected; it is
                // RecyclerView.NO_POSITION (-1) if the item was removed before layout ran.
                EventBusHelper.post(new PublishMediaItemClickEvent(holder.getAdapterPosition()));
            }
        });
    }

    static class MediaViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView playIcon;

        public MediaViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
            playIcon = itemView.findViewById(R.id.play_icon);
        }
    }
}
