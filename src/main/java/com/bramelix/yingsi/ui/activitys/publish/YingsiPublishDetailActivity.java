/*
 * Shows a swipeable, full-screen pager over the uploaded photos and videos passed in by the
 * caller, and plays the video on whichever page is current. The launch list and start index arrive
 * as intent extras, and the pager adapter turns each entry into a cached page view. Page changes,
 * pause and resume all go through the shared VideoPlayerManager instance: it is stopped before a
 * new page plays and when the screen pauses, and playback restarts on resume. Page views are kept
 * by position so that later calls can find the video container of an already created page.
 */
package com.bramelix.yingsi.ui.activitys.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutActivity;
import com.bramelix.yingsi.common.player.ExoDataSource;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

import unnamed.BitmapPoolTransform;
import unnamed.DateFormatUtils;
import unnamed.DecoratedDataSource;
import unnamed.PlayerDataSource;
import unnamed.VideoPlayerManager;

public class YingsiPublishDetailActivity extends BaseLayoutActivity {
    private ArrayList<UploadFileEntity> uploadFiles;
    private int position;
    private MediaPagerAdapter adapter;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Packs the list and the zero-based index into the "file_list" and "position" extras, and
     * onCreate reads those same keys back, so the two must change together.
     */
    public static void start(Context mCtx, ArrayList<UploadFileEntity> uploadFiles, int position) {
        Intent intent = new Intent(mCtx, YingsiPublishDetailActivity.class);
        intent.putExtra("file_list", uploadFiles);
        intent.putExtra("position", position);

        mCtx.startActivity(intent);
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_yingsi_publish_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The adapter is attached before setCurrentItem so the pager has pages to move to. The
        // title is then set by hand with a 1-based counter: start index 2 in a list of 5 shows
        // "(3/5)".
        super.onCreate(savedInstanceState);

        uploadFiles = (ArrayList<UploadFileEntity>) getIntent().getSerializableExtra("file_list");
        // A missing "position" extra falls back to the first page.
        position = getIntent().getIntExtra("position", 0);

        mViewPager.setAdapter(adapter = new MediaPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stops the current playback before starting the newly selected page, so that at
                // most one video plays at a time through the shared player.
                VideoPlayerManager.getInstance().stop();
                adapter.playVideo(position);
                setTitle(String.format("视频图片详情(%d/%d)", position + 1, uploadFiles.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mViewPager.setCurrentItem(position);
        setTitle(String.format("视频图片详情(%d/%d)", position + 1, uploadFiles.size()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoPlayerManager.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, when the current page may not have been created yet;
        // playVideo then does nothing, and instantiateItem starts that page's video instead.
        adapter.playVideo(mViewPager.getCurrentItem());
    }

    /**
     * Builds one page per upload entry and keeps each inflated view in viewCache by position, so
     * playVideo can find a page's container later.
     */
    class MediaPagerAdapter extends PagerAdapter {
        /**
         * Entries are not removed in destroyItem, so a view detached from the pager is reused when
         * its position is instantiated again.
         */
        SparseArray<View> viewCache = new SparseArray<>();

        public void playVideo(int position) {
            View view = viewCache.get(position);
            if(view != null) {
                UploadFileEntity file = uploadFiles.get(position);
                if(file.type == UploadFileEntity.TYPE_VIDEO) {
                    FrameLayout videoContainer = view.findViewById(R.id.video_container);
                    ExoDataSource dataSource = new ExoDataSource("file://" + file.filepath, new ExoDataSource.DataSourceTransformer() {
                        @Override
                        public PlayerDataSource transform(PlayerDataSource dataSource) {
                            return new DecoratedDataSource(dataSource);
                        }
                    });
                    dataSource.setCacheEnabled(false);
                    dataSource.setCacheKey("");

                    VideoPlayerManager.getInstance().play(videoContainer, dataSource);
                }
            }
        }

        @Override
        public int getCount() {
            // A null list yields zero pages rather than failing.
            return uploadFiles == null ? 0 : uploadFiles.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewCache.get(position);
            if(view == null) {
                view = getLayoutInflater().inflate(R.layout.pager_item_yingsi_publish_detail, container, false);
            }

            FrameLayout videoContainer = view.findViewById(R.id.video_container);
            PhotoView photoView = view.findViewById(R.id.photo_view);

            // Cached views are reused, so both children are hidden first and then only the one
            // that matches the entry's type is shown. Otherwise a reused page could show both.
            videoContainer.setVisibility(View.GONE);
            photoView.setVisibility(View.GONE);

            UploadFileEntity file = uploadFiles.get(position);
            if(file.type == UploadFileEntity.TYPE_VIDEO) {
                videoContainer.setVisibility(View.VISIBLE);

                // Only the current page starts playback here; other video pages wait until
                // onPageSelected calls playVideo.
                if(mViewPager.getCurrentItem() == position) {
                    ExoDataSource dataSource = new ExoDataSource("file://" + file.filepath, new ExoDataSource.DataSourceTransformer() {
                        @Override
                        public PlayerDataSource transform(PlayerDataSource dataSource) {
                            return new DecoratedDataSource(dataSource);
                        }
                    });
                    dataSource.setCacheEnabled(false);
                    dataSource.setCacheKey("");

                    VideoPlayerManager.getInstance().play(videoContainer, dataSource);
                }
            } else {
                photoView.setVisibility(View.VISIBLE);
                // Loads the local image as a bitmap, with a grey placeholder and error colour, no
                // disk cache, and a BitmapPoolTransform built on DateFormatUtils' bitmap pool.
                Glide.with(container.getContext()).load("file://" + file.filepath)
                        .asBitmap()
                        .placeholder(R.color.color999999)
                        .error(R.color.color999999)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new BitmapPoolTransform(DateFormatUtils.getBitmapPool()))
                        .into(photoView);
            }

            viewCache.put(position, view);
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in viewCache for reuse.
            container.removeView((View) object);
        }
    }
}
