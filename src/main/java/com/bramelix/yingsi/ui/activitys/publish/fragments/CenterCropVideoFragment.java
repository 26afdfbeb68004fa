/*
 * Plays a local video inside a square crop container and, on request, produces a cropped copy of
 * it together with a JPEG cover frame, reporting the outcome on the event bus. onViewCreated reads
 * the arguments, wires up the views and builds the player. The player is prepared only once the
 * TextureView hands over its SurfaceTexture. cropVideo either reposts a cached result, when the
 * crop rectangle has not changed, or runs an asynchronous crop followed by first-frame extraction
 * and a JPEG save. All crop state lives in the shared CropResultCache, keyed by the source video
 * path; playback starts and stops with visibility, lifecycle and ViewPager page changes.
 */
package com.bramelix.yingsi.ui.activitys.publish.fragments;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.core.events.publish.CropAddVideoResultEvent;
import com.bramelix.yingsi.core.events.publish.CropVideoResultEvent;
import com.bramelix.yingsi.ui.activitys.publish.imagevideoloader.ImageVideoItem;
import com.bramelix.yingsi.ui.activitys.publish.widget.CenterCropVideoTextureView;
import com.bramelix.yingsi.ui.activitys.publish.widget.SquareVideoViewContainer;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import java.io.File;

import unnamed.AdaptiveChunkSource;
import unnamed.AdaptiveMediaSource;
import unnamed.AdaptiveSelection;
import unnamed.Logger;
import unnamed.BaseSource;
import unnamed.CropResultCache;
import unnamed.DataSourceFactory;
import unnamed.DecoratedDataSource;
import unnamed.EventBusHelper;
import unnamed.ExtractorMediaSource;
import unnamed.ExtractorsFactory;
import unnamed.ImageFileUtils;
import unnamed.MediaUtil;
import unnamed.PlaybackParams;
import unnamed.PlayerDataSource;
import unnamed.PlayerFactory;
import unnamed.RendererEvents;
import unnamed.SingleSampleMediaSource;
import unnamed.StreamingChunkSource;
import unnamed.StreamingMediaSource;
import unnamed.Timeline;
import unnamed.TrackSelectionArray;
import unnamed.VideoFrameUtil;
import unnamed.VideoListener;
import unnamed.VideoPlayer;
import unnamed.VideoRendererEventDispatcher;

/**
 * Fragment that owns one player and acts as its own SurfaceTextureListener, so the video surface's
 * lifetime drives when playback is prepared and detached.
 */
public class CenterCropVideoFragment extends BaseLayoutFragment implements
        TextureView.SurfaceTextureListener {

    private SquareVideoViewContainer videoContainer;
    private CenterCropVideoTextureView textureView;
    /**
     * Built in initPlayer and set to null in onDestroyView; the callbacks that null-check it may
     * run before initPlayer or after release.
     */
    private VideoPlayer player;
    /**
     * Wraps the TextureView's SurfaceTexture; created when the texture becomes available and
     * released when it is destroyed.
     */
    private Surface videoSurface;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private VideoListener videoListener;
    /**
     * Built in initPlayer and also handed to the DataSourceFactory in createMediaSource, so
     * initPlayer must run before any media source is made.
     */
    private VideoRendererEventDispatcher videoRendererListener;
    private Player.EventListener playerListener;
    /**
     * Read from the "is_add" argument; it selects which result event is posted and whether
     * crop-rect drags are cached.
     */
    private boolean isAdd;

    private ViewPager viewPager;
    private ImageVideoItem videoItem;
    /**
     * Process-wide cache shared with other screens, holding the dragged crop rect, the rect of the
     * last finished crop and that crop's result event for each source path.
     */
    private CropResultCache cropStore = CropResultCache.getInstance();

    /**
     * Builds the player input for a URI: the content type inferred from the URI picks the source
     * class, and all of them share one data-source factory whose user agent is derived from the
     * app's package name.
     */
    private PlayerDataSource createMediaSource(Uri uri) {
        int type = MediaUtil.inferContentType(uri);
        DataSourceFactory dataSourceFactory =
                new DataSourceFactory(getActivity(),
                        MediaUtil.getUserAgent(getActivity(),
                                getActivity().getPackageName()),
                        videoRendererListener);
        BaseSource dataSource;

        // pick the media source by the inferred content type
        switch (type) {
            case MediaUtil.TYPE_DASH: {
                AdaptiveChunkSource.Factory chunkSourceFactory = new AdaptiveChunkSource.Factory(dataSourceFactory);
                dataSource = new AdaptiveMediaSource(uri,
                        dataSourceFactory,
                        chunkSourceFactory,
                        null,
                        null);
                break;
            }

            case MediaUtil.TYPE_SS: {
                StreamingChunkSource.Factory chunkSourceFactory = new StreamingChunkSource.Factory(dataSourceFactory);
                dataSource = new StreamingMediaSource(uri,
                        dataSourceFactory,
                        chunkSourceFactory,
                        null,
                        null);
                break;
            }

            case MediaUtil.TYPE_HLS:
                dataSource = new SingleSampleMediaSource(uri,
                        dataSourceFactory,
                        null,
                        null);
                break;

            // Any type not matched above, which includes local container files, falls through to
            // extractor-based parsing.
            default: {
                ExtractorsFactory extractorsFactory = new ExtractorsFactory();
                dataSource = new ExtractorMediaSource(uri,
                        dataSourceFactory,
                        extractorsFactory,
                        null,
                        null);
                break;
            }
        }

        return dataSource;
    }

    /**
     * Stores the item and mode under "video_item" and "is_add", the same keys onViewCreated reads
     * back; the item goes in as a Serializable.
     */
    public static CenterCropVideoFragment newInstance(ImageVideoItem videoItem, boolean isAdd) {
        CenterCropVideoFragment f = new CenterCropVideoFragment();
        Bundle args = new Bundle();
        args.putSerializable("video_item", videoItem);
        args.putBoolean("is_add", isAdd);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_center_crop_video;
    }

    /**
     * Second stage of a crop: grabs the first frame of the cropped file at path, saves it as a
     * JPEG, caches the rect and result, then posts the event; a failure in either step posts a
     * failure event instead.
     */
    private void extractCoverFrame(final String path, final Rect cropRect) {
        VideoFrameUtil.extractFirstFrame(getActivity(), path,
                new VideoFrameUtil.FrameCallback() {
                    @Override
                    public void onFrame(Bitmap bitmap) {
                        Logger.log("onExtractFrame success");
                        ImageFileUtils.saveBitmapAsJpeg(getActivity(), bitmap,
                                new ImageFileUtils.ImageSaveCallback() {
                                    @Override
                                    public void onSuccess(File file) {
                                        CropVideoResultEvent event =
                                                new CropVideoResultEvent(true,
                                                        path,
                                                        file.getAbsolutePath());
                                        // Keeps the original path next to the cropped output so
                                        // receivers can match the result to its source item.
                                        event.srcVideoPath = videoItem.getPath();

                                        // The preview rect is stored together with the result, and
                                        // cropVideo compares against it. The rect is the one the
                                        // crop was started with, so a drag made meanwhile is not
                                        // recorded.
                                        CropResultCache cropStore = CenterCropVideoFragment.this.cropStore;
                                        cropStore.putPreviewRect(videoItem.getPath(), cropRect);
                                        cropStore.putCropResult(videoItem.getPath(), event);

                                        // In add mode the cache still holds the plain
                                        // CropVideoResultEvent built above, and cropVideo turns it
                                        // into an add event again when the cached result is
                                        // reused.
                                        if (isAdd) {
                                            CropAddVideoResultEvent addVideoResultEvent =
                                                    new CropAddVideoResultEvent(true, path,
                                                            file.getAbsolutePath());
                                            addVideoResultEvent.srcVideoPath = videoItem.getPath();
                                            EventBusHelper.post(addVideoResultEvent);
                                        } else {
                                            EventBusHelper.post(event);
                                        }
                                    }

                                    @Override
                                    public void onError(Exception e) {
                                        notifyCropFailed();
                                    }
                                });
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger.log("onExtractFrame fail: " + e.getMessage());
                        notifyCropFailed();
                    }
                });
    }

    /**
     * Reports failure with the source path and an empty image path; this is always a
     * CropVideoResultEvent, even in add mode.
     */
    private void notifyCropFailed() {
        EventBusHelper.post(new CropVideoResultEvent(false, videoItem.getPath(), ""));
    }

    /**
     * Creates the renderer dispatcher, track selector and player, then attaches listeners. The
     * Handler binds to the calling thread's looper, which is the main thread when this runs from
     * onViewCreated. Dropped-frame reports and every player event are ignored.
     */
    private void initPlayer() {
        Handler mainHandler = new Handler();
        videoRendererListener = new VideoRendererEventDispatcher(mainHandler,
                new RendererEvents.DroppedFramesListener() {
                    @Override
                    public void onDroppedFrames(int droppedFrameCount, long elapsedMs, long droppedSinceLastMs) {

                    }
                });

        AdaptiveSelection.Factory trackSelectionFactory
                = new AdaptiveSelection.Factory(videoRendererListener);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        player = PlayerFactory.createPlayer(getActivity(), trackSelector);

        playerListener = new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParams playbackParams) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }
        };

        player.addListener(playerListener);

        videoListener = new VideoListener() {
            // Runs once the decoder knows the frame size: both views get the dimensions first, and
            // only then is a previously dragged crop rect for this path restored, so returning to
            // a video shows the user's last selection.
            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                           float pixelWidthHeightRatio) {
                videoContainer.setVideoSize(width, height);
                textureView.setVideoSize(width, height);

                Rect oldRect =
                        cropStore.getCropRect(videoItem.getPath());
                if (oldRect != null) {
                    videoContainer.setInitCropRect(oldRect);
                }
            }

            @Override
            public void onRenderedFirstFrame() {

            }
        };

        player.setVideoListener(videoListener);
    }

    /**
     * Entry point for producing the crop. Take a video first cropped at (0,0,720,720): that rect
     * was stored as its preview rect, so if the container still reports an equal rect, the cached
     * event is reposted with no re-encoding; any other rect starts a new asynchronous crop.
     */
    public void cropVideo() {
        final Rect rect = videoContainer.getCropRect();
        Logger.log("crop rect: " + rect.toShortString());
        Logger.log("src path: " + videoItem.getPath());

        CropResultCache cropStore = CenterCropVideoFragment.this.cropStore;
        Rect previewRect = cropStore.getPreviewRect(videoItem.getPath());
        CropVideoResultEvent result =
                cropStore.getCropResult(videoItem.getPath());

        // the same area was already cropped: reuse the cached result
        if ((previewRect != null) && (previewRect.equals(rect))) {
            Logger.log("same crop video: " + videoItem.getPath());

            if (isAdd) {
                CropAddVideoResultEvent addVideoResultEvent =
                        new CropAddVideoResultEvent(true, result.videoPath,
                                result.videoImagePath);
                addVideoResultEvent.srcVideoPath = result.srcVideoPath;
                EventBusHelper.post(addVideoResultEvent);
            } else {
                EventBusHelper.post(result);
            }
            return;
        }

        // The rect captured here is forwarded to extractCoverFrame and becomes the new preview
        // rect for this path.
        VideoFrameUtil.cropVideoAsync(getActivity().getApplicationContext(),
                videoItem.getPath(),
                rect,
                new VideoFrameUtil.CropCallback() {
                    @Override
                    public void onSuccess(String path) {
                        Logger.log("onCropVideo success: " + path);
                        extractCoverFrame(path, rect);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        Logger.log("onCropVideo fail");
                        notifyCropFailed();
                    }
                });
    }

    /**
     * Turns the item's file path into a file URI, wraps the built source and starts playback as
     * soon as the player is ready. Because onSurfaceTextureAvailable calls this, each new surface
     * prepares the player again.
     */
    public void preparePlayer() {
        Uri uri = Uri.fromFile(new File(videoItem.getPath()));
        PlayerDataSource source = createMediaSource(uri);
        DecoratedDataSource decoratedSource = new DecoratedDataSource(source);
        player.prepare(decoratedSource);
        player.setPlayWhenReady(true);
    }

    /**
     * Plays while shown and pauses while hidden; the null check covers calls that arrive before
     * initPlayer or after onDestroyView.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (player != null) {
            player.setPlayWhenReady(!hidden);
        }
    }

    /**
     * Pauses rather than releases, so onResume can continue from the same position.
     */
    @Override
    public void onPause() {
        super.onPause();
        player.setPlayWhenReady(false);
    }

    /**
     * Resumes only when the fragment is not hidden, so resuming while hidden does not restart a
     * video that is off screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume: " + getUserVisibleHint() + ":" + isHidden());
        player.setPlayWhenReady(!isHidden());
    }

    /**
     * The surface must be attached before preparation so the first decoded frames have a target.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        videoSurface = new Surface(surface);
        player.setVideoSurface(videoSurface);
        preparePlayer();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    /**
     * Detaches the player before releasing the Surface, so the player never renders into a
     * released surface.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (player != null) {
            player.setVideoSurface(null);
        }
        if (videoSurface != null) {
            videoSurface.release();
            videoSurface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Order matters here: the arguments and views are read first, then initPlayer builds the
     * player, and only then is this fragment registered for surface callbacks, so the player
     * exists when onSurfaceTextureAvailable fires.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        videoItem = (ImageVideoItem) getArguments().getSerializable("video_item");
        isAdd = getArguments().getBoolean("is_add", false);
        videoContainer = view.findViewById(R.id.video_view_container);
        textureView = view.findViewById(R.id.texture_view);
        // The pager belongs to the host activity and may be absent; in that case no page listener
        // is registered.
        viewPager = (ViewPager) getActivity().findViewById(R.id.view_pager);
        videoContainer.setViewPager(viewPager);

        videoContainer.setOnCropRectChangeListener(new SquareVideoViewContainer.CropRectChangeListener() {
            @Override
            public void onCropRectChanged(Rect cropRect) {
                // Only edit mode records drags in the cache. Add mode still restores any rect
                // already stored for the path in onVideoSizeChanged.
                if (!isAdd) {
                    cropStore.putCropRect(videoItem.getPath(), cropRect);
                }
            }
        });

        initPlayer();
        textureView.setSurfaceTextureListener(this);
        if (viewPager != null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Page 0 is treated as the page that holds this video; any other page, or a hidden
                // fragment, pauses playback.
                @Override
                public void onPageSelected(int position) {
                    // play only while the first page is shown and the fragment is visible
                    if (position == 0 && !isHidden()) {
                        if (player != null) {
                            player.setPlayWhenReady(true);
                        }
                    } else {
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * Removes the page listener and releases the player before the view is torn down. Nulling both
     * makes the guarded callbacks that still arrive do nothing.
     */
    @Override
    public void onDestroyView() {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroyView();
    }

    /**
     * The framework can call this before the view exists, when player is still null, so the
     * playing state is applied only once a player has been built.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (player != null) {
            player.setPlayWhenReady(getUserVisibleHint());
        }
    }
}
