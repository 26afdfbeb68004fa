/*
 * Adapter for a ViewPager of media entities, where every page shows an image and video pages can
 * play inside their video_container through the shared VideoPlayerManager. It registers itself as
 * the pager's page-change listener and keeps live pages in a SparseArray by position, so playVideo
 * and onPageSelected can find them. currentPosition is used to move image zoom marking from the
 * old page to the new one. When the AutoPlayChecker allows it, playback starts as the current page
 * is instantiated and again after each page selection. Photo gestures go to MediaGestureListener
 * with their entity and position.
 */
package com.bramelix.yingsi.ui.adapters.home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.player.ExoDataSource;
import com.bramelix.yingsi.core.bo.home.YingSiMainMediaEntity;
import com.bramelix.yingsi.core.sp.UserSettingsSp;
import com.bramelix.yingsi.ui.widget.GestureDetectorImageView;

import java.util.List;

import unnamed.DecoratedDataSource;
import unnamed.PlayerDataSource;
import unnamed.Logger;
import unnamed.VideoPlayerManager;
import unnamed.VideoUrlResolver;
import unnamed.ImageZoomHelper;

/**
 * 图片item显示
 */
public class YingSiImageItemAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

    private Context context;
    private List<YingSiMainMediaEntity> mediaEntities;
    private ViewPager viewPager;
    private boolean muted;

    /**
     * Holds only pages currently instantiated; destroyItem removes entries, so lookups for
     * off-screen positions return null.
     */
    private SparseArray<View> itemViews = new SparseArray<>();
    /**
     * -1 means no page is known yet; the constructor replaces it with the pager's current item.
     */
    private int currentPosition = -1;

    private AutoPlayChecker autoPlayChecker;
    private PlayVideoListener playVideoListener;
    private MediaGestureListener gestureListener;


    /**
     * 构造方法
     */
    public YingSiImageItemAdapter(Context context, List<YingSiMainMediaEntity> mediaEntities, ViewPager viewPager) {
        this.context = context;
        this.mediaEntities = mediaEntities;
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        currentPosition = viewPager.getCurrentItem();
        muted = UserSettingsSp.getInstance().isMute();
    }

    private void playVideoInLayout(final FrameLayout flVideoContainer, YingSiMainMediaEntity data) {
        // The mute setting is read again from UserSettingsSp on every playback, so a value passed
        // to setMuted lasts only until the next video starts.
        muted = UserSettingsSp.getInstance().isMute();
        final String videoUrl = data.getVideoUrl();
        Logger.log("do real playVideo: " + videoUrl + "; in view: " + flVideoContainer + "; " + flVideoContainer.getChildCount());
        String real = VideoUrlResolver.getInstance().resolve(videoUrl);
        // The resolved URL is wrapped with a transformer that decorates the player's data source
        // before the shared manager plays it inside the given container.
        ExoDataSource exoDataSource = new ExoDataSource(real, new ExoDataSource.DataSourceTransformer() {
            @Override
            public PlayerDataSource transform(PlayerDataSource source) {
                return new DecoratedDataSource(source);
            }
        });
        exoDataSource.setMute(muted);
        exoDataSource.setTag("");

        VideoPlayerManager.getInstance().play(flVideoContainer, exoDataSource);
    }


    public void setAutoPlayChecker(AutoPlayChecker autoPlayChecker) {
        this.autoPlayChecker = autoPlayChecker;
    }

    public void setGestureListener(MediaGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public void setPlayVideoListener(PlayVideoListener playVideoListener) {
        this.playVideoListener = playVideoListener;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isAutoPlay() {
        // Without a checker set, auto-play is off.
        return this.autoPlayChecker != null ? autoPlayChecker.isAutoPlayEnabled() : false;
    }

    /**
     * Returns true only if playback started or is already running in this page. It returns false
     * when the page is not instantiated, the position is out of range, the entity is not a video,
     * or the position is not the pager's current item. For example, pos 3 while the current item
     * is 2 gives false. Callers inside this adapter pass null as view, so they never take the
     * already-playing shortcut and playback always restarts.
     */
    public boolean playVideo(View view, int pos) {
        Logger.log("playVideo: " + pos + "; current view: " + view);
        View itemView = itemViews.get(pos);
        if (itemView == null) {
            Logger.log("item view null");
            return false;
        }

        FrameLayout flVideoContainer = itemView.findViewById(R.id.video_container);

        // Already playing inside this page's container
        if (view == itemView && VideoPlayerManager.getInstance().isPlaying()) {
            Logger.log("playVideo current view playing: count " + flVideoContainer.getChildCount());
            // If the player is playing but this container has no children, the video is elsewhere,
            // so control falls through and restarts playback here.
            if(flVideoContainer.getChildCount()>0){
                return true;
            }
        }


        if (pos >= mediaEntities.size()) {
            Logger.log("position is " + pos + " and size: " + mediaEntities.size());
            return false;
        }
        YingSiMainMediaEntity data = mediaEntities.get(pos);
        if (!data.isVideo()) {
            return false;
        }
        Logger.log("play video item: " + data.getVideoUrl() + "; current item: " + viewPager.getCurrentItem() + "; position: " + pos);

        // The position is compared with the pager's current item, so only the visible page can
        // start a video.
        if (pos == viewPager.getCurrentItem()) {

            // The listener is told before playback begins.
            if (playVideoListener != null) {
                Logger.log("call back onPlayVideo");
                playVideoListener.onPlayVideo(itemView, data);
            }
            playVideoInLayout(flVideoContainer, data);
            return true;
        }
        return false;

    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Keeps itemViews in step with the pages attached to the container.
        itemViews.remove(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mediaEntities != null ? mediaEntities.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup parent, final int position) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_yingsi_list_pager, parent, false);
        // The page is stored before the auto-play call below, because playVideo looks the page up
        // in itemViews and would otherwise return false.
        itemViews.put(position, itemView);

        final YingSiMainMediaEntity entity = mediaEntities.get(position);
        final GestureDetectorImageView photoView = itemView.findViewById(R.id.photo_view);

        // Only the current page, and only for an image, is zoomable. The other pages are
        // explicitly unmarked.
        if (position == viewPager.getCurrentItem() && !entity.isVideo()) {
            ImageZoomHelper.markZoomable(photoView);
        } else {
            ImageZoomHelper.unmarkZoomable(photoView);
        }
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        parent.addView(itemView);

        photoView.load(entity.getImageUrl());

        Logger.log("isVideo: " + entity.isVideo() + "; isPlaying: " + VideoPlayerManager.getInstance().isPlaying());

        // Auto-play on creation happens only when nothing is playing and this page is the current
        // item.
        if (entity.isVideo() && !VideoPlayerManager.getInstance().isPlaying() && isAutoPlay()) {
            Logger.log("video item: " + entity.getVideoUrl() + "; current item: " + viewPager.getCurrentItem());
            if (position == viewPager.getCurrentItem()) {
                playVideo(null, position);
            }
        }

        // Each page captures its own entity and position, so gestures always report the page they
        // came from.
        photoView.setOnGestureTouchListener(new GestureDetectorImageView.OnGestureTouchListener() {
            @Override
            public void onSingleTap() {
                if (gestureListener != null) {
                    gestureListener.onSingleTap(entity, position);
                }
            }

            @Override
            public void onDoubleTap() {
                if (gestureListener != null) {
                    gestureListener.onDoubleTap(entity, position);
                }
            }

            @Override
            public void onLongPress() {
                if (gestureListener != null) {
                    gestureListener.onLongPress(entity, position);
                }
            }
        });

        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its own view.
        return view == object;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // While currentPosition is negative, neither zoom marking nor currentPosition changes
        // here; only the auto-play step below runs.
        if (currentPosition >= 0) {
            View preItemView = itemViews.get(currentPosition);
            if (preItemView != null) {
                GestureDetectorImageView photoView = preItemView.findViewById(R.id.photo_view);
                ImageZoomHelper.unmarkZoomable(photoView);
            }
            currentPosition = position;
            View itemView = itemViews.get(currentPosition);
            if (itemView != null) {
                GestureDetectorImageView photoView = itemView.findViewById(R.id.photo_view);
                // The newly selected page becomes zoomable only when it shows an image.
                if (mediaEntities.get(position).isVideo()) {
                    ImageZoomHelper.unmarkZoomable(photoView);
                } else {
                    ImageZoomHelper.markZoomable(photoView);
                }
            }
        }

        if (isAutoPlay()) {
            // The previous video is stopped first. If the new page is not instantiated or is not a
            // video, playVideo returns false and nothing plays.
            VideoPlayerManager.getInstance().stop();
            playVideo(null, position);
        }
    }

    /**
     * Supplies the auto-play setting that isAutoPlay reads before any automatic playback.
     */
    public interface AutoPlayChecker {

        boolean isAutoPlayEnabled();
    }

    /**
     * Called with the page view and entity just before a video starts.
     */
    public interface PlayVideoListener {

        void onPlayVideo(View currentView, YingSiMainMediaEntity entity);
    }


    public interface MediaGestureListener {

        /** 单击 */
        void onSingleTap(YingSiMainMediaEntity entity, int position);

        /** 双击 */
        void onDoubleTap(YingSiMainMediaEntity entity, int position);

        /** 长按 */
        void onLongPress(YingSiMainMediaEntity entity, int position);
    }
}
