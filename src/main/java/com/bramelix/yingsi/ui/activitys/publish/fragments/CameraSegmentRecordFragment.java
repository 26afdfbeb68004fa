/*
 * Records video as a series of press-and-hold segments on a camera draw pad, or takes a single
 * photo, and hands the result to YingsiPublishImageActivity. Touches on the record button call
 * startSegment and stopSegment. The progress listener updates segmentTime while recording, and
 * stopSegment folds it into totalTime and segmentPaths. Those two drive the delete button, the
 * next button and the pager locks. Pressing next (stopDrawPad) stops the pad, concatenates the
 * segments on an io thread, saves the first frame as a cover and starts publishing. Camera preview
 * is rebuilt through postCameraSetup on resume, on becoming visible and after errors, and onPause
 * tears it down.
 */
package com.bramelix.yingsi.ui.activitys.publish.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bramelix.yingsi.R;
import com.bramelix.yingsi.common.base.BaseLayoutFragment;
import com.bramelix.yingsi.core.bo.cos.UploadFileEntity;
import com.bramelix.yingsi.core.events.publish.VideoRecordNextEvent;
import com.bramelix.yingsi.ui.activitys.publish.YingsiPublishImageActivity;
import com.bramelix.yingsi.ui.activitys.publish.widget.VideoProgressView;
import com.bramelix.yingsi.ui.widget.NoScrollViewPager;
import com.lansosdk.box.CameraLayer;
import com.lansosdk.box.DrawPad;
import com.lansosdk.box.VideoConcat;
import com.lansosdk.box.onDrawPadProgressListener;
import com.lansosdk.box.onDrawPadSnapShotListener;
import com.lansosdk.videoeditor.DrawPadCameraView;
import com.lansosdk.videoeditor.LanSongFileUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.functions.Func1;

import unnamed.ImageFileUtils;
import unnamed.Logger;
import unnamed.SimpleSubscriber;
import unnamed.ThreadSchedulers;
import unnamed.ToastUtil;
import unnamed.VideoFrameUtil;

public class CameraSegmentRecordFragment extends BaseLayoutFragment implements View.OnClickListener {

    /**
     * Bound by CameraSegmentRecordFragment_ViewBinding, which also routes clicks on this view to
     * stopDrawPad.
     */
    @BindView(R.id.next) View mNextView;
    @BindView(R.id.title) TextView mTitleView;

    DrawPadCameraView cameraView;
    ImageView deleteView;
    ImageView cameraSwitchView;
    TextView timeView;
    VideoProgressView progressView;

    /**
     * Taken from the hosting activity's layout, not this fragment's view; page 1 of it is the page
     * that shows this recorder.
     */
    NoScrollViewPager outerPager;

    View tabContainer;
    View pictureTab;
    View videoTab;

    /**
     * Page 0 is the photo controls and page 1 is the video controls; isVideoMode and the title
     * depend on this index.
     */
    NoScrollViewPager innerPager;
    private List<View> pageViews;
    /**
     * Paths of the kept segments, in recording order. Its emptiness decides whether a press waits
     * before starting, what delete does and when the pagers are unlocked again.
     */
    private ArrayList<String> segmentPaths = new ArrayList<>();
    /**
     * Target file for concatenation; it is separate from the path handed to the encoder in
     * configureEncoder.
     */
    private String outputPath = null;
    /**
     * Set only when startCameraPreview succeeds and cleared in stopDrawPad; the camera switch and
     * flash buttons do nothing while it is null.
     */
    private CameraLayer cameraLayer = null;

    /**
     * Two-step delete: the first click arms it and the second click removes the last segment;
     * starting a new segment disarms it.
     */
    private volatile boolean deleteArmed = false;
    /**
     * Toggled together with the camera flash; the inner page listener turns the flash off again
     * when the video page is selected.
     */
    private boolean flashOn = false;

    private long segmentTime;  // 当前片段时长,单位us;
    /**
     * Grows only in stopSegment, for segments long enough to keep, and shrinks in
     * deleteLastSegment, clamped at 0.
     */
    private long totalTime;   //  已录制总时长,单位us;

    ImageView flashView; // 图片摄影的闪光灯按钮


    @Override
    protected int getContentLayoutResId() {
        return R.layout.fragment_camera_segment_record;
    }

    private void initViews(View view) {

        // Distance in pixels that a finger may move before a pending delayed first start is
        // cancelled.
        touchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();

        // These lookups need the activity's views to exist already, which holds because this runs
        // from onViewCreated.
        outerPager = (NoScrollViewPager)getActivity().findViewById(R.id.view_pager);
        // pager 上面那两个tab按钮
        pictureTab = getActivity().findViewById(R.id.publish_tab_picture);
        videoTab = getActivity().findViewById(R.id.publish_tab_video);
        tabContainer = getActivity().findViewById(R.id.publish_tab_container);

        cameraView = view.findViewById(R.id.video_record_padview);

        innerPager = view.findViewById(R.id.viewpager);

        // Both tabs move the outer pager to this recorder and then pick the photo (0) or video (1)
        // inner page.
        pictureTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outerPager.setCurrentItem(1);
                innerPager.setCurrentItem(0);
            }
        });

        videoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outerPager.setCurrentItem(1);
                innerPager.setCurrentItem(1);
            }
        });

        // Must run before the lines below, because it assigns deleteView, cameraSwitchView,
        // recordView and progressView.
        setupPages();

        deleteView.setOnClickListener(this);
        cameraSwitchView.setOnClickListener(this);

        // The snapshot is saved as a JPEG and published as a single image. snapping is cleared on
        // both success and error so the shutter button works again.
        cameraView.setOnDrawPadSnapShotListener(new onDrawPadSnapShotListener() {
            @Override
            public void onSnapShot(DrawPad v, Bitmap bmp) {

                ImageFileUtils.saveBitmapAsJpeg(getActivity(), bmp,
                        new ImageFileUtils.ImageSaveCallback() {
                    @Override
                    public void onSuccess(File imageFile) {
                        List<UploadFileEntity> pics = Arrays.asList(new UploadFileEntity(UploadFileEntity.TYPE_IMAGE,
                                imageFile.getAbsolutePath()));
                        YingsiPublishImageActivity.start(getActivity(), new ArrayList<>(pics), getArguments());
                        snapping = false;
                    }

                    @Override
                    public void onError(Exception e) {
                        ToastUtil.show("拍照出错");
                        snapping = false;
                    }
                });

            }
        });

        // MINTIME and MAXTIME are in microseconds, so the progress view receives 3000 and 59500
        // (milliseconds).
        progressView.setMinRecordTime(MINTIME / 1000);
        progressView.setMaxRecordTime(MAXTIME / 1000);

        recordView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false outside video mode leaves the touch unconsumed, so no segment
                // can start from the photo page.
                if (!isVideoMode()) {
                    Log.d(LOG_TAG, "isVideoMode false");
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 首段延迟开始拍摄, 移动超过阈值则取消
                        if (segmentPaths.size() == 0) {
                            Log.d(LOG_TAG, "segment start delay");
                            touchDownX = (int)event.getX();
                            touchDownY = (int)event.getY();
                            // Removing first keeps repeated downs from queuing two delayed starts.
                            handler.removeMessages(SEGMENT_DELAY_MESSAGE);
                            handler.sendEmptyMessageDelayed(SEGMENT_DELAY_MESSAGE, SEGMENT_DELAY);
                        } else {
                            Log.d(LOG_TAG, "segment start");
                            // Later segments start at once with no delay or movement check.
                            ++pressCount;
                            startSegment();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Log.d(LOG_TAG, "segmentStop");
                        // stopSegment also removes the pending delayed start, so a tap shorter
                        // than SEGMENT_DELAY (500 ms) on the first segment never records.
                        stopSegment();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Movement only matters while the first segment is still waiting on its
                        // delayed start.
                        if (!isRecording() && segmentPaths.size() == 0) {
                            int moveX = (int)event.getX();
                            int moveY = (int)event.getY();
                            int dx = moveX - touchDownX;
                            int dy = moveY - touchDownY;
                            // Uses straight-line distance, for example dx 6 and dy 8 give 10,
                            // which cancels the start if touchSlop is below 10.
                            if ((int)Math.sqrt(dx * dx + dy * dy) > touchSlop) {
                                handler.removeMessages(SEGMENT_DELAY_MESSAGE);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }


        });

        // The concatenation target is chosen once per view creation; each later concatenation
        // writes to this same path.
        outputPath = LanSongFileUtil.newMp4PathInBox();
        configureEncoder();

        mTitleView.setText("图片");
        // When the outer pager lands on this recorder, the title, tab highlight and next button
        // follow the inner page. Next is shown only on the video page once totalTime reaches
        // MINTIME (3 s); hiding it is left to updateNextButton.
        outerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pictureTab.setSelected(false);
                videoTab.setSelected(false);

                if (position == 1) {
                    int selected = innerPager.getCurrentItem();
                    if (selected == 0) {
                        mTitleView.setText("图片");
                        mNextView.setVisibility(View.GONE);
                        pictureTab.setSelected(true);
                    } else {
                        mTitleView.setText("视频");
                        if (totalTime >= MINTIME) {
                            mNextView.setVisibility(View.VISIBLE);
                        }
                        videoTab.setSelected(true);
                    }
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Same logic as the outer listener, applied only while the outer pager shows this
        // recorder. setupPages registers a second inner listener, and both run on each page
        // change.
        innerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pictureTab.setSelected(false);
                videoTab.setSelected(false);

                if (outerPager.getCurrentItem() == 1) {
                    if (position == 0) {
                        mTitleView.setText("图片");
                        mNextView.setVisibility(View.GONE);
                        pictureTab.setSelected(true);
                    } else {
                        mTitleView.setText("视频");
                        if (totalTime >= MINTIME) {
                            mNextView.setVisibility(View.VISIBLE);
                        }
                        videoTab.setSelected(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 拼接视频, 完成后发布
     *
     * @param segmentPaths  视频端
     * @param outputFile    视频输出文件, 供拼接使用.
     */
    private void concatVideos(final ArrayList<String> segmentPaths, final String outputFile) {
        // The progress dialog stays up until publishVideo succeeds or showError dismisses it.
        showProgressMessage(getString(R.string.dialog_message_processing));
        // The concatenation runs inside map, so ThreadSchedulers.ioToMain moves it off the main
        // thread, and the subscriber callbacks come back on the main thread.
        Observable.just("").map(new Func1<String, String>() {
            @Override
            public String call(String value) {
                new VideoConcat().concatVideo(segmentPaths, outputFile);
                return outputFile;
            }
        })
        .compose(ThreadSchedulers.ioToMain())
                .subscribe(new SimpleSubscriber() {
            public void onResult(String videoPath) {

                // The concat call's own result is not inspected, so the existence of the output
                // file is the success test.
                if (LanSongFileUtil.fileExist(videoPath)) {
                    publishVideo(videoPath);
                } else {
                    showError("视频拼接错误");
                }

            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                showError("视频拼接错误");
            }

            @Override
            public void onNext(Object value) {
                // Each emitted value is the output path, passed on to onResult.
                onResult((String) value);
            }
        });
    }

    /**
     * Extracts the video's first frame, saves it as a JPEG and attaches it as videoImage on a
     * single TYPE_VIDEO entity before starting the publish activity. Either failure path goes to
     * showError.
     */
    private void publishVideo(final String videoPath) {
        VideoFrameUtil.extractFirstFrame(getActivity(), videoPath,
                new VideoFrameUtil.FrameCallback() {
            @Override
            public void onFrame(final Bitmap frame) {
                ImageFileUtils.saveBitmapAsJpeg(getActivity(), frame, new ImageFileUtils.ImageSaveCallback() {
                    @Override
                    public void onSuccess(File imageFile) {
                        UploadFileEntity video;
                        video = new UploadFileEntity(UploadFileEntity.TYPE_VIDEO, videoPath);
                        video.videoImage = imageFile.getAbsolutePath();
                        ArrayList<UploadFileEntity> videoList = new ArrayList<>(
                                Arrays.asList(video));
                        dismissProgressDialog();
                        YingsiPublishImageActivity.start(getActivity(), videoList,
                                getArguments());
                    }

                    @Override
                    public void onError(Exception e) {
                        showError("视频错误");
                    }
                });

            }

            @Override
            public void onFailure(Exception e) {
                showError("视频错误");
            }
        });
    }

    /**
     * Besides reporting the error, this restarts preview, because stopDrawPad stopped the draw pad
     * before concatenation began.
     */
    private void showError(final String errorMsg) {
        dismissProgressDialog();
        ToastUtil.show(errorMsg);
        postCameraSetup();
    }

    private void logSegment(String msg) {
    }


    private boolean isRecording() {
        return cameraView.isRecording();
    }

    /**
     * Blocks a second shutter press until the snapshot save callback clears it.
     */
    private boolean snapping = false;


    private boolean isVideoMode() {
        return innerPager.getCurrentItem() == 1;
    }

    /**
     * Builds the two inner pages by hand. The photo page wires shutter, flash and camera switch;
     * the video page's views are stored in fields that the rest of the class uses.
     */
    private void setupPages() {
        pageViews = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View pictureInfo = inflater.inflate(R.layout.vp_item_record_pic_info, innerPager, false);
        pictureInfo.findViewById(R.id.btn_take_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!snapping) {
                    snapping = true;
                    // Requests a snapshot; the result arrives in the onDrawPadSnapShotListener set
                    // in initViews.
                    cameraView.toggleSnatShot();
                }
            }
        });
        flashView = pictureInfo.findViewById(R.id.btn_flash);
        flashView.setOnClickListener(this);
        pictureInfo.findViewById(R.id.btn_pic_camera_switch).setOnClickListener(this);
        pageViews.add(pictureInfo);

        View videoInfo = inflater.inflate(R.layout.vp_item_record_video_info, innerPager, false);
        cameraSwitchView = videoInfo.findViewById(R.id.btn_camera_switch);
        deleteView = videoInfo.findViewById(R.id.btn_del);
        recordView = videoInfo.findViewById(R.id.btn_record);
        progressView = videoInfo.findViewById(R.id.video_progress);
        timeView = videoInfo.findViewById(R.id.current_total_time);
        pageViews.add(videoInfo);

        innerPager.setAdapter(new RecordPagerAdapter(pageViews));
        innerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calling onClick with the flash view toggles the flash and flips flashOn back to
                // false, so video pages start with the flash off.
                if (position == 1 && cameraLayer != null && flashOn) {
                    onClick(flashView);
                }
                if (position == 0) {
                    mTitleView.setText("图片");
                } else {
                    mTitleView.setText("视频");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Created on the thread that builds the fragment, so messages and posted runnables run on the
     * main thread. It handles the delayed first start and postCameraSetup.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (SEGMENT_DELAY_MESSAGE == msg.what) {
                // Skipped if the user swiped to the photo page during the delay. Otherwise the
                // pagers are locked and the tabs hidden so the mode cannot change while segments
                // exist; the delete path unlocks them once segmentPaths is empty.
                if (innerPager.getCurrentItem() != 0) {
                    pressCount = 0;
                    innerPager.setNoScroll(true);
                    outerPager.setNoScroll(true);
                    tabContainer.setVisibility(View.GONE);
                    startSegment();
                }
            }
        }
    };

    private static final String LOG_TAG = "CameraRecord";

    private static final int SEGMENT_DELAY = 500;    // 短按500开始拍摄
    private static final int SEGMENT_DELAY_MESSAGE = 101;

    private int touchDownX;
    private int touchDownY;

    private int touchSlop;


    /**
     * Posting through handler lets onPause's removeCallbacksAndMessages cancel a pending setup.
     */
    private void postCameraSetup() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startCameraPreview();
            }
        }, 100);
    }

    /**
     * currentTimeUS is relative to the current segment, so totalTime is added to get the whole
     * recording length.
     */
    private onDrawPadProgressListener progressListener = new onDrawPadProgressListener() {

        @Override
        public void onProgress(DrawPad v, long currentTimeUS) {
            if (isRecording()) {
                segmentTime = currentTimeUS;
                long time = totalTime + currentTimeUS;
                // This condition holds only once time reaches MAXTIME (59.5 s). Then the segment
                // is stopped and stopDrawPad concatenates and publishes automatically.
                if (time >= MINTIME && (time < MINTIME || time >= MAXTIME)) {
                    if (time >= MAXTIME) {
                        stopSegment();
                        stopDrawPad();
                    }
                }
                updateTimeText(time);
                if (null != progressView) {
                    // Converts microseconds to milliseconds for the progress view.
                    progressView.setProgressTime(currentTimeUS / 1000);
                }
            }
        }
    };

    private void updateTimeText(long time) {
        // Converts microseconds to rounded seconds, for example 65,400,000 us gives 65.4, which
        // rounds to 65 and is shown as "01:05".
        long sendTime = Math.round((float)time / 1000 / 1000);
        long minTime = sendTime / 60;
        long secondTime = sendTime % 60;
        timeView.setText(String.format("%s:%s", timeFormat.format(minTime),
                timeFormat.format(secondTime)));
    }

    /**
     * The encoder is set to 720x720 at VIDEO_BITRATE and FRAME_RATE. Preview starts once the view
     * reports it is available, and later restarts go through postCameraSetup.
     */
    private void configureEncoder() {
        cameraView.setRealEncodeEnable(720, 720, VIDEO_BITRATE,
                FRAME_RATE,
                LanSongFileUtil.newMp4PathInBox());
        cameraView.setCameraParam(false, null, false);
        cameraView.setOnDrawPadProgressListener(progressListener);
        cameraView.setOnViewAvailable(new DrawPadCameraView.onViewAvailable() {
            @Override
            public void viewAvailable(DrawPadCameraView v) {
                startCameraPreview();
            }
        });
    }

    private void startCameraPreview() {
        // If setupDrawpad fails, cameraLayer keeps its previous value and preview is not started.
        if (cameraView.setupDrawpad()) {
            cameraLayer = cameraView.getCameraLayer();
            cameraView.startPreview();
        }
    }

    /**
     * Compared against a segment length in milliseconds, so segments under 300 ms are dropped.
     */
    private static final int PRERECORD_MIN_TIME = 300;
    /**
     * Both limits are in microseconds: 3 s before next appears and 59.5 s before recording stops
     * itself.
     */
    private static final int MINTIME = 3 * 1000 * 1000;
    private static final int MAXTIME = 59500 * 1000;

    private static final int VIDEO_BITRATE = 1024000;
    private static final int FRAME_RATE = 25;

    /* View */
    View recordView;
    /**
     * Pads minutes and seconds to two digits.
     */
    private DecimalFormat timeFormat = new DecimalFormat("00");
    /**
     * Guards against reentry while a start is in progress.
     */
    private boolean segmentStarting = false;
    private int pressCount = 0;

    /**
     * Starts a new segment on the draw pad unless the maximum length is already reached or
     * recording is already on. It resets segmentTime for the progress listener, disarms delete and
     * enlarges the record button.
     */
    private void startSegment() {
        if (totalTime >= MAXTIME) {
            Log.d(LOG_TAG, "max record time");
            // At the limit, the button is reset to normal size because no segment will start.
            recordView.animate().scaleX(1f).scaleY(1f).setDuration(0).start();
            return;
        }

        if (segmentStarting) {
            return;
        }

        segmentStarting = true;

        logSegment("segmentStart 1");
        if (!isRecording()) {
            logSegment("segmentStart 2");
            deleteView.setImageResource(R.drawable.post_icon_delete);

            long startTime = System.currentTimeMillis();

            cameraView.setRecordMic(true);
            cameraView.segmentStart();
            segmentTime = 0;
            progressView.setCurrentState(VideoProgressView.State.START);
            deleteArmed = false;

            Log.d(LOG_TAG, "segmentStart time: " + (System.currentTimeMillis() - startTime));
            recordView.animate().scaleX(1.3f).scaleY(1.3f).setDuration(200).start();
        }

        segmentStarting = false;
    }

    /**
     * Stops the current segment and keeps it only if it is at least PRERECORD_MIN_TIME long. A
     * kept segment is added to totalTime, segmentPaths and the progress view's time list; either
     * way the record button shrinks back and next is re-evaluated.
     */
    private void stopSegment() {
        handler.removeMessages(SEGMENT_DELAY_MESSAGE);

        logSegment("segmentStop 1");
        if (isRecording()) {
            String segmentPath = cameraView.segmentStop(true);
            progressView.setCurrentState(VideoProgressView.State.PAUSE);

            // segmentTime is in microseconds, so this gives milliseconds; for example 250,000 us
            // gives 250, below 300, and the segment is dropped with a toast.
            int segmentUs = (int)(segmentTime / 1000);
            logSegment("segmentStop 2: " + segmentPath + "; time: " + segmentUs);
            if (segmentUs >= PRERECORD_MIN_TIME) {
                progressView.putTimeList(segmentUs);
                totalTime += segmentTime;
                segmentPaths.add(segmentPath);
            } else {
                showToast("拍摄时间太短");
                progressView.postInvalidate();
            }

            recordView.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            updateNextButton();
        }
    }

    private void updateNextButton() {
        if (totalTime >= MINTIME) {
            mNextView.setVisibility(View.VISIBLE);
        } else {
            mNextView.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the newest segment's file and path, and subtracts the progress view's last stored
     * time, multiplied by 1000, from totalTime. On an empty list it only hides next.
     */
    private void deleteLastSegment() {
        if (segmentPaths.size() > 0) {
            LanSongFileUtil.deleteFile(segmentPaths.get(segmentPaths.size() - 1));
            segmentPaths.remove(segmentPaths.size() - 1);
            totalTime -= (long) (progressView.getLastTime() * 1000);
            if (totalTime <= 0) {
                totalTime = 0;
            }

        } else {
            mNextView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared click handler for delete, both camera switch buttons and flash.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del:
                // With nothing recorded, delete just resets its state and unlocks the pagers and
                // tabs that the delayed first start locked.
                if (segmentPaths.size() == 0) {
                    deleteArmed = false;
                    progressView.setCurrentState(VideoProgressView.State.DELETE);
                    deleteView.setImageResource(R.drawable.post_icon_delete);
                    innerPager.setNoScroll(false);
                    outerPager.setNoScroll(false);
                    tabContainer.setVisibility(View.VISIBLE);
                } else {
                    if (deleteArmed) {
                        deleteArmed = false;
                        deleteLastSegment();
                        progressView.setCurrentState(VideoProgressView.State.DELETE);
                        deleteView.setImageResource(R.drawable.post_icon_delete);
                        updateTimeText(totalTime);
                        // Removing the last segment returns the screen to the unlocked state, so
                        // the user can switch to photo mode again.
                        if (segmentPaths.size() == 0) {
                            innerPager.setNoScroll(false);
                            outerPager.setNoScroll(false);
                            tabContainer.setVisibility(View.VISIBLE);
                        }
                        updateNextButton();
                    } else {
                        deleteArmed = true;
                        progressView.setCurrentState(VideoProgressView.State.BACKSPACE);
                        deleteView.setImageResource(R.drawable.post_icon_delete_confirm);
                    }
                }
                break;
            case R.id.btn_camera_switch:
            case R.id.btn_pic_camera_switch:
                // Switching needs a live preview and front camera support; preview is paused
                // around the change.
                if (cameraLayer != null) {
                    if (cameraView.isRunning()
                            && CameraLayer.isSupportFrontCamera()) {
                        cameraView.pausePreview();
                        cameraLayer.changeCamera();
                        cameraView.resumePreview();
                    }
                }
                break;

            case R.id.btn_flash:
                if (cameraLayer != null) {
                    cameraLayer.changeFlash();
                    flashOn = !flashOn;
                    if (flashOn) {
                        flashView.setImageResource(R.drawable.post_icon_flash);
                    } else {
                        flashView.setImageResource(R.drawable.post_icon_noflash);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Lets another component trigger the same stop-and-publish path as the next button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VideoRecordNextEvent event) {
        stopDrawPad();

    }
    @OnClick(R.id.cancel)
    public void onClickCancel() {
        getActivity().finish();
    }

    /**
     * Serves the two prebuilt page views. Each view is added and removed as is, so
     * isViewFromObject compares by identity.
     */
    class RecordPagerAdapter extends PagerAdapter {

        private List<View> views;

        public RecordPagerAdapter(List<View> view) {
            views = view;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }
    }



    /**
     * Bound to the next button through the binding class and also called on reaching MAXTIME or on
     * the event. A segment still recording is added without the PRERECORD_MIN_TIME check or a
     * totalTime update. cameraLayer is cleared because the pad is stopped; if the pad was not
     * running, preview is just restarted.
     */
    @OnClick(R.id.next)
    public void stopDrawPad() {
        recordView.setScaleX(1);
        recordView.setScaleY(1);
        if (null != cameraView && cameraView.isRunning()) {
            if (cameraView.isRecording()) {
                String segmentPath = cameraView.segmentStop();
                segmentPaths.add(segmentPath);
            }

            cameraView.stopDrawPad();
            cameraLayer = null;

            if (segmentPaths.size() > 0) {
                concatVideos(segmentPaths, outputPath);
            } else {
                ToastUtil.show("文件错误");
            }
        } else {
            postCameraSetup();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("onResume");

        // Preview is also restarted when the fragment becomes visible or unhidden, because onPause
        // stops the draw pad.
        postCameraSetup();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            postCameraSetup();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log("onPause");
        if (cameraView != null) {
            cameraView.stopDrawPad();
        }
        // Drops a pending delayed start and any queued camera setup so neither runs while paused.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            postCameraSetup();
        }
    }
}
