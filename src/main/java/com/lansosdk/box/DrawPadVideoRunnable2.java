/*
 * Renders an input video frame by frame through a stack of layers and encodes the result to a
 * file, with optional extra layers, filters, time effects and mixed-in audio. A caller thread
 * configures the object, then startDrawPad starts a work thread running run() and blocks in
 * waitForSignal until run signals that setup succeeded or failed. stopDrawPad, cancelDrawPad and
 * releaseDrawPad likewise block until run signals its end. Other threads do not touch the layer
 * list directly: they queue adds, removals, reorders and filter switches under locks, and the work
 * thread applies them once per loop pass in applyPendingChanges. After encoding, run joins audio
 * back into the output with an editor command.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.lansongsdk.gpuimage.GPUImageFilter;

public class DrawPadVideoRunnable2 extends DrawPad implements Runnable {
    private static final String logTag = LSLog.TAG;

    private final String outputPath; // 输出文件路径.
    private final String sourcePath; // 输入视频文件路径.

    /**
     * Set by removeAllLayer under the layersToRemove lock and consumed by applyPendingChanges on
     * the work thread.
     */
    private boolean clearLayersPending; // 是否要在下一次清空所有图层.
    /**
     * In run, zero (or autoBitrate) makes calcBitrate derive the rate from padWidth*padHeight.
     */
    private int encoderBitrate = 0; // 编码的码率; 如果等于0,则自动计算.
    private long startTimeUs = 0; // 开始播放时间,指本视频从什么地方开始播放.微妙单位

    /**
     * Only setDurationTimeUs sets it. renderFrame ends the loop once a frame's pts reaches it, and
     * the audio extraction and muxAudioIntoVideo pass it as -t in seconds.
     */
    private long durationUs = 0; // 本视频从startTimeUs开始算起, 持续的时间. 微妙单位
    /**
     * Returned by startDrawPad; failStart and a failed encoder setup leave it false.
     */
    private boolean encodeSucceeded = false;

    /**
     * Volatile because the caller thread clears it to stop the loop while the work thread reads it
     * each pass; renderFrame and an encoder error also clear it.
     */
    private volatile boolean running = false; // 视频正在运行，
    /**
     * When true at loop end, run discards the audio mix, skips the mux and sends no completion
     * callback; cancelDrawPad and releaseDrawPad set it, stopDrawPad clears it.
     */
    private boolean cancelled = false; // 本次操作是被用户主动取消了.
    /**
     * Last positive timestamp reported by the encoder; combineAudioVideo uses it to trim the
     * joined output.
     */
    private long currentTimeUs = 0; // 当前已经编码的时间.

    /**
     * Time effects for the main video, applied in setupMainVideoLayer inside run, so they must be
     * added before startDrawPad.
     */
    private List<TimeRange> timeStretchRanges = new ArrayList<TimeRange>();
    private List<TimeRange> timeFreezeRanges = new ArrayList<TimeRange>();
    private List<TimeRange> timeRepeatRanges = new ArrayList<TimeRange>();

    /**
     * Set at the start of run's try block; isWorkThread compares against it to choose between
     * setting up a new layer at once and queuing it.
     */
    private Thread workThread;//本对象的处理线程.
    /**
     * Pending removals and additions from other threads; each list also serves as its own lock.
     */
    private ArrayList<Layer> layersToRemove;
    private ArrayList<Layer> layersToAdd;
    /**
     * Guards pendingPositionChange, pendingBackLayer and pendingFrontLayer.
     */
    private Object layerLock = new Object();

    private GPUImageFilter videoFilter = null; // 处理视频帧时,可用本滤镜处理.
    private GPUImageFilter pendingFilter = null; // 切换滤镜的时候用到.
    private ArrayList<GPUImageFilter> pendingFilterList = null; // 切换滤镜的时候用到.

    /**
     * Monitor for the start and stop handshake between the caller and the work thread, used
     * together with signaled.
     */
    private final Object waitLock = new Object();

    private volatile boolean signaled = false;//是否已经释放信号锁.

    /**
     * Set by advanceLayerTimestamps when the main layer reports a pts of 0 or more; cleared only
     * after a frame is actually rendered, so a new pts stays pending until its frame is available.
     */
    private boolean ptsUpdated = false;//主视频层是否已经更新了pts.
    /**
     * Pts handed to renderFrame; -1 until the main layer reports its first frame.
     */
    private long currentPtsUs = -1L;//主视频层当前帧的时间戳.


    /**
     * Created in run and set to null after release; the loop and renderFrame check for null before
     * each use.
     */
    private VideoEncoder frameWriter;

    /**
     * Probe of the source, prepared in the constructor; run rejects the source if its bitrate,
     * coded width or coded height is 0.
     */
    private BoxMediaInfo mediaInfo;

    private VideoLayer2  mainVideoLayer;

    /**
     * Display size of the source after rotation handling, passed to the main VideoLayer2.
     */
    private int outputWidth;
    private int outputHeight;

    /**
     * renderFrame skips every frame whose pts this checker rejects.
     */
    private TimestampChecker timestampChecker = new TimestampChecker(logTag);


    /**
     * Points to a trimmed audio-only copy when extraction succeeds, otherwise to sourcePath
     * itself; deleteTempFiles and run delete it only in the first case.
     */
    private String extractedAudioPath;   //在有音视频状态下,抽取的音频的文件路径.
    /**
     * Despite its name this holds a video path: when audio will be added, the encoder writes here
     * and an editor command later produces outputPath from it.
     */
    private String tempAudioPath = null;//编码器输出的不含音频的临时视频文件路径.
    /**
     * Output of the AudioPad mix, joined with the video by combineAudioVideo.
     */
    private String mixedAudioPath=null;

    private AudioPad audioPad = null;

    /**
     * Set when any addSubAudio call returns a source. If still false when run starts, run releases
     * audioPad, and only the source's own audio track is kept.
     */
    private boolean hasSubAudio = false;
    /**
     * Main track inside audioPad; every time effect is mirrored onto it so the audio follows the
     * video's timing.
     */
    private AudioSource mainAudioSource = null;

    //将一个图层置于后面/前面.
    private Layer pendingBackLayer = null;
    private Layer pendingFrontLayer = null;

    //交换或修改图层的z-order位置
    private LayerPositionChange pendingPositionChange = null;

    //修改滤镜用到的.
    private Object filterLock = new Object();
    private int pendingFilterMode = 0;//0代表不需要修改滤镜,1代表单滤镜模式,2代表多滤镜模式
    /**
     * Layer whose filter applyPendingChanges replaces; null means no switch is pending.
     */
    private Layer filterTargetLayer = null;

    /**
     * Passed to every layer this class creates.
     */
    private DrawPadUpdateMode updateMode = DrawPadUpdateMode.ALL_VIDEO_READY;

    public DrawPadVideoRunnable2(Context context, String videopath, int width, int height, int encodeRate,
                                 GPUImageFilter videofilter, String dstPathFileName) {
        super(context, width, height);

        this.sourcePath = videopath;
        layersToRemove = new ArrayList<Layer>();
        layersToAdd = new ArrayList<Layer>();

        this.videoFilter = videofilter;
        pendingFilterList=null;
        this.encoderBitrate = encodeRate;
        this.outputPath = dstPathFileName;

        // The source is probed and the main audio track built here in the constructor, so the
        // audio start offset is the startTimeUs known at this point, which is 0 for this
        // constructor.
        prepareMainAudio();
    }

    /**
     * 构造函数, 从视频某个地方开始截取,同时视频可以做各种加层处理
     * @param context
     * @param videopath
     * @param startTime
     * @param width  编码宽度
     * @param height 编码高度
     * @param encodeRate
     * @param videofilter
     * @param dstPathFileName
     */
    public DrawPadVideoRunnable2(Context context, String videopath, long startTime, int width, int height, int encodeRate,
                                 GPUImageFilter videofilter, String dstPathFileName) {
        super(context, width, height);

        this.sourcePath = videopath;
        layersToRemove = new ArrayList<Layer>();
        layersToAdd = new ArrayList<Layer>();

        this.videoFilter = videofilter;
        this.encoderBitrate = encodeRate;
        this.outputPath = dstPathFileName;

        // Set before prepareMainAudio so the main audio track starts at the same offset as the
        // video.
        this.startTimeUs = startTime;

        prepareMainAudio();//构建音频管理器,并加入主音频.
    }
    /**
     * 把生成的视频和音频混合.
     * @param cmdVideo 未加入音频的视频文件路径
     * @param cmdAudio 音频文件
     * @param dstPath  混合后的路径.
     * @return
     */
    private int muxAudioIntoVideo(String cmdVideo,String cmdAudio,String dstPath){
        List<String> cmdList = new ArrayList<String>();
        // The extracted audio file is already trimmed, so the seek is added only when extraction
        // failed and the audio comes straight from the source; e.g. startTimeUs 2,500,000 gives
        // -ss 2.5.
        if(startTimeUs>0 && cmdAudio.equals(sourcePath)){
            cmdList.add("-ss");
            cmdList.add(String.valueOf((float)startTimeUs/1E06F));
        }
        cmdList.add("-i");
        cmdList.add(cmdAudio);

        cmdList.add("-i");
        cmdList.add(cmdVideo);

        // Audio is taken from the first input and video from the second, so the two -i arguments
        // must stay in this order.
        cmdList.add("-map");
        cmdList.add("0:a");

        cmdList.add("-map");
        cmdList.add("1:v");

        if(durationUs>0) {
            cmdList.add("-t");
            float padDurationUs=(float)durationUs/1E06F;
            Log.i("LSTODO","padDurationUs  pad duration is : "+padDurationUs);
            cmdList.add(String.valueOf(padDurationUs));
        }
        // Both streams are copied without re-encoding; aac_adtstoasc converts ADTS AAC headers for
        // the output container.
        cmdList.add("-acodec");
        cmdList.add("copy");

        cmdList.add("-vcodec");
        cmdList.add("copy");

        cmdList.add("-absf");
        cmdList.add("aac_adtstoasc");
        cmdList.add("-y");
        cmdList.add(dstPath);
        String[] cmdStr = new String[cmdList.size()];//定义String数组
        for( int i = 0; i < cmdList.size(); i++) {
            cmdStr[i] = cmdList.get(i).toString();
        }
        BoxVideoEditor editor=new BoxVideoEditor();
        int ret= editor.executeVideoEditor(cmdStr);
        return ret;
    }

    private int combineAudioVideo(String cmdVideo,String cmdAudio,String dstPath){
        List<String> cmdList = new ArrayList<String>();

        cmdList.add("-i");
        cmdList.add(cmdVideo);

        cmdList.add("-i");
        cmdList.add(cmdAudio);

        // Trims to the encoded length only above 1 s: currentTimeUs 800,000 is 0.8 s and adds no
        // -t, while 4,500,000 adds -t 4.5.
        if(currentTimeUs>0) {
            float sec=(float)currentTimeUs/1E06F;
            if(sec>1){
                cmdList.add("-t");
                cmdList.add(String.valueOf(sec));
            }

        }

        cmdList.add("-vcodec");
        cmdList.add("copy");

        cmdList.add("-acodec");
        cmdList.add("copy");

        cmdList.add("-y");
        cmdList.add(dstPath);

        String[] cmdStr = new String[cmdList.size()];//定义String数组
        for( int i = 0; i < cmdList.size(); i++) {
            cmdStr[i] = cmdList.get(i).toString();
        }
        BoxVideoEditor editor=new BoxVideoEditor();
        int ret= editor.executeVideoEditor(cmdStr);
        return ret;
    }

    //==================================================================================

    private boolean isWorkThread(){
        // Layers added while already on the work thread are set up at once instead of queued.
        return Thread.currentThread()==workThread;
    }

    /**
     * 本类的总控制,send stop message ,释放本对象.
     */
    @Override
    public void release() {
        // If the loop is running, clears running so run leaves its loop, then blocks for run's
        // final signal. cancelled is left as it was, so after a normal release run still joins the
        // audio and reports completion.
        if (running) {
            running = false;
            waitForSignal();
        }
        running = false;
    }

    @Override
    protected final void renderLayers() {//是在render中使用的.
        // Each attached layer is updated and drawn in list order.
        for (Layer layer : layerList) {
            layer.updateCoordinates();//修改坐标.
            layer.draw();
            layer.finishDraw();
        }
    }

    private void prepareMainAudio() {
        mediaInfo = new BoxMediaInfo(sourcePath,false);
        mediaInfo.prepare();

        audioPad = new AudioPad(context);

        // Without an audio track, a main track of the needed length is created at 44100 Hz; e.g.
        // vDuration 10 s and startTimeUs 2,000,000 give 8 s.
        if (mediaInfo.isHaveAudio() == false) {
            if (durationUs > 0) {
                float duration=(float)durationUs/1E06F;
                mainAudioSource = audioPad.addMainAudio(duration, 44100);
            } else {
                float passSec=(float)startTimeUs/1E06F;
                float duration=mediaInfo.vDuration-passSec;  //它的持续时间是扣除前面多少时间.
                mainAudioSource = audioPad.addMainAudio(duration, 44100);
            }
        } else { //如果有音频,添加
            // With an audio track, the main track reads the source from startTimeUs; aDuration is
            // in seconds, hence the two factors of 1000.
            if (durationUs > 0) {
                mainAudioSource = audioPad.addMainAudio(sourcePath, startTimeUs, durationUs);
            } else {
                mainAudioSource = audioPad.addMainAudio(sourcePath, startTimeUs, (long) ((mediaInfo.aDuration * 1000) * 1000));
            }
        }

    }
    /**
     * 删除处理过程中产生的临时文件
     */
    private void deleteTempFiles() {
        TempFileHelper.deleteFile(this.mixedAudioPath);
        TempFileHelper.deleteFile(this.tempAudioPath);
        // The extracted path equals sourcePath when extraction failed, and that case is skipped so
        // the input file is not deleted.
        if (this.extractedAudioPath != null && !this.extractedAudioPath.equals(sourcePath)) {
            TempFileHelper.deleteFile(this.extractedAudioPath);
        }
    }

    /**
     * Blocks the caller until the work thread calls signalWaiter. The flag is cleared once the
     * signal is taken, and startDrawPad clears it before starting the thread, so a signal left
     * over from an earlier run does not count for a new one. The loop also
     * absorbs spurious wakeups, and interrupts are swallowed, so the wait ends only on a signal.
     */
    private void waitForSignal() {
        synchronized (waitLock) {
            while (!signaled) {
                try {
                    waitLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
            signaled = false;
        }
    }

    private void signalWaiter() {
        // The flag is set before notify and under the lock, so a waiter that has not yet reached
        // wait still sees it in its loop.
        synchronized (waitLock) {
            signaled = true;
            waitLock.notify();
        }
    }

    private void failStart(){
        // Reports error -101 and wakes the waiting thread; a starter then gets false from
        // startDrawPad.
        encodeSucceeded = false;
        notifyError(-101);
        signalWaiter();
    }

    @Override
    public void run() {

        // Every exit from run calls signalWaiter, otherwise startDrawPad or a stop call would
        // block forever.
        if (sourcePath == null || outputPath == null) {
            Log.e(logTag, "path is null! error");
            failStart();
            return;
        }

        if (mediaInfo.vBitRate == 0 || mediaInfo.vCodecHeight == 0
                || mediaInfo.vCodecWidth == 0) {
            Log.e(logTag, "video do MediaInfo is error");
            failStart();
            return;
        }
        try {

            // With adjustSizeEnabled, both pad dimensions pass through adjustSize before the
            // bitrate and encoder use them.
            if (adjustSizeEnabled) {
                this.padWidth = VideoEncodeHelper.adjustSize(this.padWidth);
                padHeight = VideoEncodeHelper.adjustSize(padHeight);
            }

            // Recorded here so that layer adds made on this thread take the direct path.
            workThread=Thread.currentThread();
			/* 如果没有设置码率, 则自动计算码率 */
            if (autoBitrate || encoderBitrate == 0) {
                encoderBitrate = VideoEncodeHelper.calcBitrate(padWidth * padHeight, encoderBitrate);
            }

            frameWriter = new VideoEncoder();
            frameWriter.init();


		    // Without sub audio the AudioPad mix is dropped; the source's own audio, if any, is
		    // copied in later by muxAudioIntoVideo instead.
		    if(audioPad!=null&&hasSubAudio==false){
                audioPad.release();
                audioPad=null;
            }

            // Whenever audio will be added, the encoder writes to a temp file, and the source
            // audio is first extracted, trimmed to the same start and duration, with the video
            // stream dropped by -vn.
            if (audioPad != null || mediaInfo.isHaveAudio()) {

                tempAudioPath= TempFileHelper.createTempVideoPath();
                String videoPath=sourcePath;
                String audioPaht= TempFileHelper.createTempAudioPath();

                BoxVideoEditor editor=new BoxVideoEditor();
                List<String> cmdList = new ArrayList<String>();

                if(startTimeUs>0){
                    cmdList.add("-ss");
                    cmdList.add(String.valueOf((float)startTimeUs/1E06F));
                }
                cmdList.add("-i");
                cmdList.add(videoPath);

                if(durationUs>0) {
                    cmdList.add("-t");
                    cmdList.add(String.valueOf((float) durationUs / 1E06F));
                }
                cmdList.add("-acodec");
                cmdList.add("copy");

                cmdList.add("-vn");

                cmdList.add("-y");
                cmdList.add(audioPaht);

                String[] cmdStr = new String[cmdList.size()];//定义String数组
                for (int i = 0; i < cmdList.size(); i++) {
                    cmdStr[i] = cmdList.get(i);
                }
                int ret = editor.executeVideoEditor(cmdStr);
                // On failure the source file itself is used as the audio input, and
                // muxAudioIntoVideo then adds the seek.
                if(ret==0){
                    extractedAudioPath=audioPaht;
                }else{
                    extractedAudioPath=videoPath;
                }

                // The frame rate is truncated to an int for the encoder.
                encodeSucceeded=frameWriter.setup(padWidth, padHeight,
                       encoderBitrate,
                        (int) mediaInfo.vFrameRate, tempAudioPath);
            }else{
                encodeSucceeded=frameWriter.setup(padWidth, padHeight,
                        encoderBitrate,
                        (int) mediaInfo.vFrameRate, outputPath);
            }

            // On setup failure everything created so far is released and the starter is woken;
            // startDrawPad returns false, and no error callback is sent on this path.
            if(encodeSucceeded==false){
                frameWriter.release();
                frameWriter=null;
                if(audioPad!=null){
                    audioPad.release();
                    audioPad=null;
                }
                deleteTempFiles();
                signalWaiter();
                return;
            }

            // The encoder surface is bound before the clear and the layer setup that follow.
            frameWriter.bindSurface();

            GlHelper.glClearColor(0, 0, 0, 0);
            GlHelper.glClear(GLES30.GL_COLOR_BUFFER_BIT);

            // Built after the encoder, so time effects and rotation are applied before the layer
            // joins the list.
            setupMainVideoLayer();//建立主视频层.

            // The mix output file is created and the audio pad prepared before playback can start.
            if (audioPad != null) {
                mixedAudioPath= TempFileHelper.createTempAudioPath();
                AudioFileInput outPut=new AudioFileInput(mixedAudioPath);
                audioPad.setOutput(outPut);
                audioPad.prepare();
            }
            attachLayer(mainVideoLayer);

            // Playback starts here only when neither render nor record is paused; otherwise the
            // loop starts it once both pauses end.
            if(isStopRequested()==false){
                if (frameWriter!=null ) {
                    startPlayback();
                }
            }

            // Setup is complete only at this point, so the starter is released with
            // encodeSucceeded true.
            running = true;//开始循环处理各种帧.
            encodeSucceeded=true;
            cancelled = false;
            signalWaiter();//通知前面的线程,线程已经启动.

            VideoEncodeHelper.setFrameSize(padWidth, padHeight);

            VideoEncodeHelper.resetState();
            LayerShader.initLayer();
            currentTimeUs = 0;
            // Runs until the main layer ends or running is cleared by a stop call, the duration
            // limit or an encoder error.
            while (!mainVideoLayer.isEnd() && running) {

                // While paused, no frames are pulled or encoded, but queued layer and filter
                // changes are still applied below.
                if(isStopRequested()==false){

                    if(frameWriter!=null){
                        if(frameWriter.isStarted()==false){
                            startPlayback();
                        }
                    }
                    //步骤1: 处理所有视频层的帧,并更新各层的时间戳.
                    drainVideoLayerFrames();

                    advanceLayerTimestamps();

                    //步骤2: 主视频层有新的pts时,才进行渲染.
                    if(ptsUpdated){
                        // A new main pts is not enough by itself: the main frame must also be
                        // available, and only then are the sub layers refreshed and the pad
                        // rendered.
                        boolean needRender=false;
                        if(mainVideoLayer!=null){
                            needRender=mainVideoLayer.isFrameAvailable();
                            mainVideoLayer.updateFrame();
                        }
                        if(needRender){
                            refreshSubLayers();  //更新其他视频层和Canvas层.
                            renderFrame();
                            if(frameWriter!=null){
                                long frameUs = frameWriter.encodeFrame(mainVideoLayer.isEnd());
                                // 编码器出问题了,我们出消息.
                                if (frameUs == -2) {
                                    // -2 from encodeFrame means the encoder failed; it is reported
                                    // as -104 and the loop ends after this pass.
                                    notifyError(-104);
                                    running=false;
                                }
                                // Only positive times advance currentTimeUs.
                                if (frameUs > 0) {
                                    currentTimeUs = frameUs;
                                }
                            }
                            ptsUpdated=false;
                        }else{
                            // Without a ready frame the encoder is still called with the end flag,
                            // and ptsUpdated stays set for the next pass.
                            if(frameWriter!=null){
                                frameWriter.encodeFrame(mainVideoLayer.isEnd());
                            }
                        }
                    }else{
                        if(frameWriter!=null){
                            frameWriter.encodeFrame(mainVideoLayer.isEnd());
                        }
                    }
                }//end of stop Requested.

                // Both run on every pass, including paused ones, so queued changes are never held
                // back by a pause.
                processEvents();

                applyPendingChanges();
            }

            LayerShader.releaseLayer();
            if(frameWriter!=null){
               // finish returns the last encoded time; when positive it replaces currentTimeUs for
               // the -t in combineAudioVideo.
               long frameUs= frameWriter.finish();
               if(frameUs>0){
                   currentTimeUs=frameUs;
               }
            }

            // Frees queued adds, queued removals and attached layers, each list emptied from its
            // end.
            releaseAllLayers();

            if (frameWriter!=null) {
                frameWriter.release();//统一释放
				frameWriter=null;
            }

            // With an AudioPad, a normal end joins the mix to the temp video; a cancel discards
            // the mix instead.
            if (audioPad!=null && mainAudioSource!=null) {
               if (cancelled == true) { //主动取消情况下.
                   audioPad.release();
                   audioPad=null;
                } else {
                    audioPad.joinSampleEnd(); //完集合音频
                    combineAudioVideo(tempAudioPath, this.mixedAudioPath, outputPath);
                }
            }

            // Without an AudioPad but with source audio, the extracted (or original) audio is
            // copied onto the temp video, then an extracted copy is deleted.
            if(audioPad==null && mediaInfo.isHaveAudio() && extractedAudioPath!=null && cancelled==false){
                muxAudioIntoVideo(tempAudioPath,extractedAudioPath,outputPath);
                if(!extractedAudioPath.equals(sourcePath)){
                    TempFileHelper.deleteFile(extractedAudioPath);
                }
            }

            if(audioPad!=null) {
                audioPad.release();
                audioPad=null;
            }

            // The end signal follows notifyCompleted, so a blocked stop call returns only after
            // completion was reported.
            running = false;
            if (cancelled == false) {
                notifyCompleted();
            }
            signalWaiter();
            // Reset after signalling so a later run starts with cancelled false.
            cancelled = false;

        } catch (Exception e) {
            // Any exception frees GL, layer, encoder and audio resources and reports -101 through
            // failStart, which also wakes whichever thread is waiting.
            Log.e(logTag, "DrawPad run is error!!!");
            LayerShader.releaseLayer();
            releaseAllLayers();
            if (frameWriter!=null) {
                frameWriter.release();
				frameWriter=null;
            }
            if(audioPad!=null){
                audioPad.release();
                audioPad=null;
            }

            running = false;
            e.printStackTrace();
            failStart();
        }
    }

    private void applyPendingChanges(){
        //=======================删除清除当地图层.
        synchronized (layersToRemove) {
            // A clear request wins over queued removals, which are discarded with it.
            if (clearLayersPending) {
                clearLayers();
                layersToRemove.clear();
                clearLayersPending = false;
            } //end of if clear.

            if (layersToRemove.size() > 0) {
                // Each removed layer is detached and its resources freed here on the work thread.
                for (int i = layersToRemove.size() - 1; i >= 0; i--) {
                    Layer layer = layersToRemove.get(i);
                    detachLayer(layer);
                    layer.releaseResources();
                    layersToRemove.remove(i);
                }
                layersToRemove.clear();
            }
        }
        synchronized (layersToAdd) {
            if (layersToAdd.size() > 0) {
                // Queued additions are set up and attached in the order they were queued.
                for (int i = 0; i < layersToAdd.size(); i++) {
                    Layer layer = layersToAdd.get(i);
                    layer.setup();
                    attachLayer(layer);
                }
                layersToAdd.clear();
            }//end of if size >0
        }
        //==========================
        synchronized (layerLock) {
            // Reorders apply in a fixed order: position change, then back, then front; a layer
            // sent both to the back and to the front ends at the front.
            if (pendingPositionChange != null) {
                applyPositionChange(pendingPositionChange);
                pendingPositionChange = null;
            }

            if (pendingBackLayer != null) {
                moveLayerToBack(pendingBackLayer);
                pendingBackLayer = null;
            }

            if (pendingFrontLayer != null) {
                moveLayerToFront(pendingFrontLayer);
                pendingFrontLayer = null;
            }
        }

        synchronized (filterLock) {
            // Mode 1 sets one filter, mode 2 a list; every pending field is reset afterwards so
            // each switch is applied once.
            if (pendingFilterMode > 0 && filterTargetLayer != null) {
                if (pendingFilterMode == 1) {
                    filterTargetLayer.setFilter(pendingFilter);   //切换滤镜的时候会在这里
                } else {
                    filterTargetLayer.setFilterList(pendingFilterList);  //切换滤镜的时候会在这里
                }
                filterTargetLayer = null;
                pendingFilterMode = 0;
                pendingFilterList = null;
                pendingFilter = null;

            }
        }
    }
    private void releaseAllLayers() {

        if (layersToAdd.size() > 0) {
            for (int i = layersToAdd.size() - 1; i >= 0; i--) {
                Layer layer = layersToAdd.get(i);
                layer.releaseResources();
                layersToAdd.remove(i);
            }
            layersToAdd.clear();
        }

        if (layersToRemove.size() > 0) {
            for (int i = layersToRemove.size() - 1; i >= 0; i--) {
                Layer layer = layersToRemove.get(i);
                layer.releaseResources();
                layersToRemove.remove(i);
            }
            layersToRemove.clear();
        }
        if (layerList.size() > 0) {
            for (int i = layerList.size() - 1; i >= 0; i--) {
                Layer layer = layerList.get(i);
                layer.releaseResources();
                layerList.remove(i);
            }
            layerList.clear();
        }
    }

    private void setupMainVideoLayer(){
        // For 90 or 270 degrees, Lollipop and newer swap coded width and height, e.g. 1920x1080
        // coded at 90 becomes 1080x1920; older versions keep the coded size and rotate the layer
        // below.
        if (mediaInfo.vRotateAngle == 90 || mediaInfo.vRotateAngle == 270) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                outputWidth = mediaInfo.vCodecHeight;
                outputHeight = mediaInfo.vCodecWidth;
            } else {
                outputWidth = mediaInfo.vCodecWidth;
                outputHeight = mediaInfo.vCodecHeight;
            }
        } else {
            outputWidth = mediaInfo.vCodecWidth;
            outputHeight = mediaInfo.vCodecHeight;
        }
        // A negative start time falls back to 0.
        if(startTimeUs>0){
            mainVideoLayer = new VideoLayer2(context, sourcePath, startTimeUs, outputWidth, outputHeight, padWidth, padHeight, videoFilter, updateMode);
        }else{
            mainVideoLayer = new VideoLayer2(context, sourcePath, 0, outputWidth, outputHeight, padWidth, padHeight, videoFilter, updateMode);
        }
        // Each effect goes to both the video layer and the main audio track; all of them must be
        // registered before setup builds the layer.
        if(timeStretchRanges!=null){
            for(TimeRange range:timeStretchRanges){
                mainVideoLayer.addTimeStretchForExecute(range.timeRate,range.startUs,range.endUs);
                if(mainAudioSource!=null){
                    mainAudioSource.addTimeStretch(range.startUs,range.endUs,range.timeRate);
                }
            }
        }

        if(timeFreezeRanges!=null){
            for(TimeRange range:timeFreezeRanges){
                mainVideoLayer.addTimeFreezeForExecute(range.startUs,range.endUs);

                if(mainAudioSource!=null){
                    mainAudioSource.addTimeFreeze(range.startUs,range.endUs);
                }
            }
        }

        if(timeRepeatRanges!=null){
            for(TimeRange range:timeRepeatRanges){
                mainVideoLayer.addTimeRepeatForExecute(range.startUs,range.endUs,range.loopCnt);

                if(mainAudioSource!=null){
                    mainAudioSource.addTimeRepeat(range.startUs,range.endUs,range.loopCnt);
                }
            }
        }

        //After add time Effect, then build.
        mainVideoLayer.setup();



        // Below Lollipop the layer is turned by 360 minus the angle: 90 gives 270 and 270 gives
        // 90.
        if (mediaInfo.vRotateAngle == 90 || mediaInfo.vRotateAngle == 270) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                mainVideoLayer.setRotate(360 - mediaInfo.vRotateAngle);
            }
        }
    }

    private void startPlayback() {
        // Called once before the loop or, if paused at start, from the loop as soon as the encoder
        // is found not yet started.
        frameWriter.start();
        if (audioPad != null) {
            audioPad.start();
        }
    }

    // 更新所有图层的时间戳.
    private void advanceLayerTimestamps() {
        // Only the main VideoLayer2 updates currentPtsUs and ptsUpdated; MV and GIF layers step
        // one frame per call, whether or not a frame is rendered.
        for (Layer layer : layerList) {
            if(layer instanceof VideoLayer2){
                VideoLayer2 layer2= (VideoLayer2) layer;
                long videoPtsUs=layer2.getFramePtsUs();
                if(videoPtsUs>=0){
                    if(layer2==mainVideoLayer){
                        currentPtsUs=videoPtsUs;
                        ptsUpdated=true;
                    }
                }
            }

            if(layer instanceof MVLayer){
                ((MVLayer)layer).stepFrame();
            }

            if(layer instanceof GifLayer){ //update gif pts.
                ((GifLayer)layer).stepGifFrame();
            }

        }
    }

    private void drainVideoLayerFrames(){
        for (Layer layer : layerList) {
            if(layer instanceof VideoLayer2){
                VideoLayer2 layer2= (VideoLayer2) layer;
                // readFrame is called repeatedly on each video layer until it returns false; the
                // loop body is empty.
                do{
                }while (layer2.readFrame());
            }
        }
    }

    // 把所有的子视频层都完成一次更新.
    // 同时执行所有CanVas层的更新.
    private boolean refreshSubLayers() {
        // The returned flag reflects only the last non-main video layer visited.
        boolean needRender=false;
        for (Layer layer : layerList) {
            if(layer!=mainVideoLayer){
                if(layer instanceof VideoLayer2){
                    VideoLayer2 layer2= (VideoLayer2) layer;
                    needRender=layer2.isFrameAvailable();
                    layer2.updateFrame();
                }
                if(layer instanceof CanvasLayer){
                    CanvasLayer layer2= (CanvasLayer) layer;
                    layer2.updateCanvas();
                }
            }
        }
        return needRender;
    }

    private void renderFrame() {

        // Paused rendering skips the whole frame, including the progress callback and the duration
        // check.
        if(renderPaused){
            return;
        }

        // avoid timestamp invalid.
        if (timestampChecker.checkPts(currentPtsUs) == false) {
            LSLog.w("WARNNING::  check video pts Error. ignore this frame");
            return;
        }
        // Captured once so every layer, the encoder and the progress callback see the same pts.
        final long ptsUs = currentPtsUs;

        // 1.更新每层的时间戳.
        for (Layer layer : layerList) {
            layer.updatePts(ptsUs);
        }

        // 2.更新所有图层.
        updateLayers(ptsUs);

        // 3.合成所有图层.
        composeLayers(ptsUs);

        // 4.绘制各层
        LayerShader.buildLayer(0f, 0f, 0f, 0f);
        // Drawing holds this object's monitor and is skipped once the encoder is gone.
        synchronized (this) {
            if (frameWriter != null) {
                for (Layer layer : layerList) {
                    layer.renderInput();
                    layer.draw();
                }
            }
        }
        LayerShader.destoryLayer();
        if (frameWriter != null) {
            frameWriter.setFramePts(ptsUs);
        }
        notifyProgress(ptsUs);

        // 达到设置的持续时间后结束.
        if (durationUs > 0 && ptsUs >= durationUs) {
            // E.g. durationUs 5,000,000 stops after the frame with pts 5,000,000; run still passes
            // that frame to encodeFrame.
            running = false;
        }
    }

    // =============================================================================================
    public void setDurationTimeUs(long durationUs) {
        // Accepted only within what remains after startTimeUs: vDuration 10 s and startTimeUs
        // 2,000,000 allow up to 8,000,000; larger or non-positive values are ignored and the old
        // value kept.
        if (durationUs > 0 && durationUs <= (mediaInfo.vDuration * 1000 * 1000 - startTimeUs)) {
            this.durationUs = durationUs;
        }
    };

    public void cancelDrawPad() {
        // cancelled is set before waiting, so run skips the audio join and the completion callback
        // before it signals; temp files are deleted whether or not the pad was running.
        if(running){//如果不运行,没有操作
            setDrawPadRunning(false);
            running = false;
            cancelled = true;
            waitForSignal();
        }
        drawPadRunning=false;
        this.running=false;

		deleteTempFiles();
    };

    @Override
    public void releaseDrawPad() {
        // Behaves as cancelDrawPad, so a release counts as a cancel.
        if(running){//如果不运行,没有操作
            setDrawPadRunning(false);
            running = false;
            cancelled = true;
            waitForSignal();
        }
        drawPadRunning=false;
        this.running=false;

        deleteTempFiles();
    }

    @Override
    public void stopDrawPad() {
        // Unlike cancel, cancelled is false here, so run joins the audio and reports completion
        // before it signals.
        if(running){//如果不运行,没有操作
            setDrawPadRunning(false);
            running = false;
            cancelled = false;
            waitForSignal();
        }
        drawPadRunning=false;
        this.running=false;

        deleteTempFiles();
    }

    @Override
    public boolean startDrawPad() {//返回是否已经成功,执行
        // signaled is cleared before the thread starts, so only this run's signal ends the wait.
        // If already running, the current encodeSucceeded is returned without starting anything.
        if (!running) {
            setDrawPadRunning(true);
            signaled = false;
            new Thread(this).start();
            waitForSignal();//受到线程已经启动的信号.
        }
        return encodeSucceeded;
    }

    public boolean startDrawPad(boolean pauseRecord) {
        // With recordPaused true, the loop idles until the flag is cleared, since isStopRequested
        // reads it every pass.
        this.recordPaused = pauseRecord;
        return startDrawPad();
    }

    /**
     * 忽略音频相关操作.
     */
    public void setIngoreAudio(){
        // Only before start; run still copies the source's own audio track in if the source has
        // one.
        if(audioPad!=null && isRunning()==false){
            audioPad.release();
            audioPad=null;
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 设置输出视频帧编码码率.
     * @param rate
     */
    public void setEncoderBitrate(int rate) {
        this.encoderBitrate = rate;
    }

    public void setVideoFilter(GPUImageFilter filter) {
        this.videoFilter = filter;
    }

    @Override
    public void setUpdateMode(DrawPadUpdateMode mode, int value) {
        synchronized (this) {
        }
    }

    public VideoLayer2 getMainVideoLayer() {
        return mainVideoLayer;
    }

    /**
     * 得到本对象中的主音频处理器.
     * @return
     */
    public AudioSource getMainAudioSource() {
        return mainAudioSource;
    }
    /**
     * @param x
     * @param y
     */
    public void setScaleValue(int x, int y) {
        if (x > 0 && y > 0) {
            // Ignored while running or for non-positive sizes.
            if (!isRunning()) {//仅在没有工作的时候才允许.
                this.padWidth = x;
                this.padHeight = y;
            }
        }
    }
    /**
     * 设置视频频从什么时间开始播放:
     *
     * @param startTime
     */
    public void setStartTimeUs(long startTime) {
        // Read by setupMainVideoLayer and the editor commands in run, so it must be set before
        // startDrawPad; non-positive values are ignored.
        if (startTime > 0) {
            this.startTimeUs = startTime;
        }
    }



    private boolean isStopRequested(){
        // Either pause flag makes the loop skip frame work for that pass.
        if( renderPaused || recordPaused){
            return true;
        }
        return false;
    }

    /**
     * 本绘制对象的录制进度回调者
     *
     * @param listener
     */
    public void setAudioProgressListener(onAudioPadThreadProgressListener listener) {
        // No effect once audioPad has been released.
        if (this.audioPad != null) {
            this.audioPad.setAudioPadThreadProgressListener(listener);
        }
    }
    /**
     * 添加多个音频.<br>
     * 添加音频的时间范围,是以主视频的时间刻度为准,也就是说,即使你inputSource的音频原来有10秒<br>
     * 但是如果主视频只有5秒,那么添加后,就按5秒算.
     *
     * @param input
     * @param startTimeUs    在主音频上的什么位置开始插入本音频.从0时间开始算起
     * @param audioDuration  本音频的截取结束位置,从本音频0时间开始算起
     * @return
     */
    public AudioSource addSubAudio(String input, long startTimeUs, long audioDuration) {
        SubAudioSource source = null;
        if (audioPad != null) {
            // The length is passed as the end position with a clip start of 0, so 3,000,000 keeps
            // the first 3 s of the input.
            source = audioPad.addSubAudio(input, startTimeUs, 0, audioDuration);
        }
        // A non-null source marks sub audio so that run keeps the AudioPad; this has to happen
        // before startDrawPad, because run drops the pad otherwise.
        if (source != null) {
            hasSubAudio = true;
        }
        return source;
    }
    /**
     * 添加音频<br>
     * 添加音频的时间范围,是以主视频的时间刻度为准,也就是说,即使你inputSource的音频原来有10秒<br>
     * 但是如果主视频只有5秒,那么添加后,就按5秒算.
     *
     * @param input
     * @param startTimeUs    在主音频上的什么位置开始插入本音频.从0时间开始算起
     * @param audioStartUs   本音频截取开始位置,从本音频什么时候开始算起
     * @param audioDurationUs 本音频从audioStartUs开始截取的时长.
     * @return
     */
    public AudioSource addSubAudio(String input, long startTimeUs, long audioStartUs, long audioDurationUs) {
        SubAudioSource source = null;
        if (audioPad != null) {
            // The end position is start plus length: audioStartUs 1,000,000 and audioDurationUs
            // 3,000,000 give 4,000,000.
            source = audioPad.addSubAudio(input, startTimeUs, audioStartUs, audioStartUs + audioDurationUs);
        }
        if (source != null) {
            hasSubAudio = true;
        }
        return source;
    }

    /**
     * 给主音频添加一个配音.<br>
     * 添加音频的时间范围,是以主视频的时间刻度为准,也就是说,即使你inputSource的音频原来有10秒<br>
     * 但是如果主视频只有5秒,那么添加后,就按5秒算.
     *
     * @param input
     * @return 已经被添加的音频对象. 如果没有添加进去，则反馈null
     */
    public AudioSource addSubAudio(String input) {
        SubAudioSource source = null;

        // Returns null once audioPad has been dropped or released.
        if (audioPad != null) {
            source = audioPad.addSubAudio(input);
        }

        if (source != null) {
            hasSubAudio = true;
        }
        return source;
    }

    /**
     * 设置本视频某一段变速.
     *
     * @param timeRate 变速的倍率.
     * @param startUs  原视频的从第几微妙开始到 endUs
     * @param endUs    结束时间戳; 必须大于0并大于startUs,否则忽略.
     */
    public void addTimeStretch(float timeRate, long startUs, long endUs) {
        if(endUs<=0|| endUs<=startUs) {
            return;
        }
        this.timeStretchRanges.add(new TimeRange(startUs,endUs,timeRate));
    }


    /**
     * 设置其本视频其中的几个时段的播放时间戳变速显示
     * @param ranges TimeRange数组.
     */
    public void addTimeStretch(List<TimeRange> ranges){
        // Replaces the list with the caller's object, so earlier single-range calls are discarded
        // and later ones add to the caller's list.
        this.timeStretchRanges=ranges;
    }
    /**
     * 设置视频某一段 冻结显示
     * @param startUs startUs<br>
     * @param endUs  endUs<br>
     */
    public void addTimeFreeze(long startUs, long endUs){
        this.timeFreezeRanges.add(new TimeRange(startUs,endUs));
    }

    public void addTimeFreeze(List<TimeRange> ranges){
        // Replaces the list in the same way as the stretch setter.
        this.timeFreezeRanges=ranges;
    }

    /**
     * 设置视频的某一段 重复显示
     * @param startUs 开始时间戳
     * @param endUs  结束时间戳
     * @param repeatCnt  循环次数.
     */
    public void addTimeRepeat(long startUs, long endUs,int repeatCnt){
        this.timeRepeatRanges.add(new TimeRange(startUs,endUs,repeatCnt));
    }

    public void addTimeRepeat(List<TimeRange> ranges){
        // Replaces the list in the same way as the stretch setter.
        this.timeRepeatRanges=ranges;
    }

    public VideoLayer2 addVideoLayer2(String videoPath, GPUImageFilter videofilter) {

        BoxMediaInfo info = new BoxMediaInfo(videoPath,false);
        // Works only while running: returns null if the pad is not running or the probe fails.
        if(running==false || info.prepare()==false){
            return null;
        }
        int width=info.vCodecWidth;
        int height=info.vCodecHeight;
        VideoLayer2 layer=null;

        if (info.vRotateAngle == 90 || info.vRotateAngle == 270) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                height = info.vCodecWidth;
                width = info.vCodecHeight;
            } else {
                width = info.vCodecWidth;
                height = info.vCodecHeight;
            }
        } else {
            width = info.vCodecWidth;
            height = info.vCodecHeight;
        }

        layer = new VideoLayer2(videoPath, width, height, padWidth, padHeight, videofilter, updateMode);
        // Off the work thread the layer is queued and marked pending; applyPendingChanges sets it
        // up and attaches it on the next loop pass, so it shows from a later frame.
        if(isWorkThread()){
            layer.setup();
            attachLayer(layer);
        }else{
            synchronized (layersToAdd) {
                layersToAdd.add(layer);
            }
            layer.markPending();
        }
        // Below Lollipop a rotated layer is turned by its own angle.
        if (info.vRotateAngle == 90 || info.vRotateAngle == 270) {
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                if (info.vRotateAngle == 90) {
                    layer.setRotate(90);
                } else if (info.vRotateAngle == 270) {
                    layer.setRotate(270);
                }
            }
        }

        // The layer's audio is mixed in only while audioPad still exists; addSubAudio returns null
        // otherwise.
        if(info.isHaveAudio()){
            addSubAudio(videoPath);
        }
        return layer;
    }

    /**
     * 添加一个图片图层.
     *
     * @param bg  Bitmap对象.
     * @param bgfilter 图层的滤镜
     * @return 返回添加的图层.
     */
    @Override
    public BitmapLayer addBitmapLayer(Bitmap bg, GPUImageFilter bgfilter) {


        BitmapLayer layer=new BitmapLayer(bg,padWidth,padHeight,bgfilter,updateMode);
        // Same add path as addVideoLayer2: direct setup on the work thread, queued otherwise, but
        // this works whether or not the pad is running.
        if(isWorkThread()){
            layer.setup();
            attachLayer(layer);
        }else{
            synchronized (layersToAdd) {
                layersToAdd.add(layer);
            }
            layer.markPending();
        }
        return layer;
    }

    /**
     * 获得一个Canvas图层的实例.
     * */
    @Override
    public CanvasLayer addCanvasLayer() {


        CanvasLayer layer=new CanvasLayer(padWidth,padHeight,null,updateMode);
        if(isWorkThread()){
            layer.setup();
            attachLayer(layer);
        }else{
            synchronized (layersToAdd) {
                layersToAdd.add(layer);
            }
            layer.markPending();
        }
        return layer;
    }

    /**
     * 获得一个数据层的实例，可以用来传输外部的数据.
     * */
    @Override
    public  DataLayer addDataLayer(int dataWidth, int dataHeight) {
        DataLayer layer=new DataLayer(dataWidth,dataHeight,padWidth,padHeight,null,updateMode);
        if(isWorkThread()){
            layer.setup();
            attachLayer(layer);
        }else{
            synchronized (layersToAdd) {
                layersToAdd.add(layer);
            }
            layer.markPending();
        }
        return layer;
    }

    /**
     * 把YUV数据加入到主画面中.
     * 在运行中，通过{@link YUVLayer#updateYUVData} 实时更新yuv数据.
     * @param width yuv数据宽
     * @param height yuv数据高
     * @return yuv层
     */
    public YUVLayer addYUVLayer(int width, int height){
        YUVLayer layer=new YUVLayer(context,width,height,padWidth,padHeight,null,updateMode);
        if(isWorkThread()){
            layer.setup();
            attachLayer(layer);
        }else{
            synchronized (layersToAdd) {
                layersToAdd.add(layer);
            }
            layer.markPending();
        }
        return layer;
    }


    //移除图层
    @Override
    public void removeLayer(Layer layer) {
        if (layer!=null) {
            // The layer is marked at once, then detached and freed by the work thread on the next
            // pass.
            layer.markRemoved();
            synchronized (layersToRemove) {
                layersToRemove.add(layer);
            }
        }
    }

    @Override
    public void removeAllLayer() {
        synchronized (layersToRemove) {
            // Only sets the flag; the clear happens on the next loop pass.
            clearLayersPending = true;
        }
    }

    public GifLayer addGifLayer(String gifPath){
        GifLayer layer=new GifLayer(gifPath,padWidth,padHeight,null,updateMode);
        if(isWorkThread()){
            layer.setup();
            attachLayer(layer);
        }else{
            synchronized (layersToAdd) {
                layersToAdd.add(layer);
            }
            layer.markPending();
        }
        return layer;
    }

    /**
     * @param gifResId
     * @return
     */
    public GifLayer addGifLayer(int gifResId){
        GifLayer layer=new GifLayer(context,gifResId,padWidth,padHeight,null,updateMode);
        if(isWorkThread()){
            layer.setup();
            attachLayer(layer);
        }else{
            synchronized (layersToAdd) {
                layersToAdd.add(layer);
            }
            layer.markPending();
        }
        return layer;
    }


    /**
     * 显示MV图层.
     * @param colorPath 彩色视频路径
     * @param alphaPath 透明度视频路径
     * @return
     */
    public MVLayer addMVLayer(String colorPath,String alphaPath){

        // Same as the three-argument form with isSingleTexture false.
        MVLayer layer=new MVLayer(colorPath,alphaPath,true,false,padWidth,padHeight,updateMode);
        if(isWorkThread()){
            layer.setup();
            attachLayer(layer);
        }else{
            synchronized (layersToAdd) {
                layersToAdd.add(layer);
            }
            layer.markPending();
        }
        return layer;
    }

    /**
     * 添加MV层
     * @param colorPath
     * @param alphaPath
     * @param isSingleTexture  是否是上下合在在一起的.
     * @return
     */
    public MVLayer addMVLayer(String colorPath,String alphaPath,boolean isSingleTexture){

        MVLayer layer=new MVLayer(colorPath,alphaPath,true,isSingleTexture,padWidth,padHeight,updateMode);
        if(isWorkThread()){
            layer.setup();
            attachLayer(layer);
        }else{
            synchronized (layersToAdd) {
                layersToAdd.add(layer);
            }
            layer.markPending();
        }
        return layer;
    }
    /**
     * 改变图层 方法： 两个图层互相改变z顺序.<br>
     * 在下一帧处理时执行.
     * @param layerA
     * @param layerB
     */
    public void swapTwoLayerPosition(Layer layerA,Layer layerB){

        synchronized (layerLock) {
            // Only one position change is held at a time: while one is pending, later swap or move
            // requests are dropped.
            if(pendingPositionChange==null){
                pendingPositionChange = new LayerPositionChange(layerA,layerB);
            }
        }
    }

    /**
     * 改变图层 方法： 把某个图层移到指定位置.<br>
     *
     * @param target 要移动的图层.
     * @param dstIndex 目标位置.
     */
    public void changeLayerPosition(Layer target,int dstIndex){
        synchronized (layerLock) {
            if(pendingPositionChange==null){
                pendingPositionChange = new LayerPositionChange(target,dstIndex);
            }
        }
    }

    /**
     * 把一个图层置于最前
     * @param layer
     */
    public void bringToFront(Layer layer){
        synchronized (layerLock) {
            // Replaces any pending front request, so only the last one before the next pass is
            // applied.
            pendingFrontLayer = layer;
        }
    }
    /**
     * 把一个图层置于最后
     * @param layer
     */
    public void bringToBack(Layer layer){
        synchronized (layerLock) {
            pendingBackLayer = layer;
        }
    }
    // ============================================================================================

    /**
     * 用于切换图层的滤镜效果.
     * @param layer 要切换滤镜的图层.
     * @param newFilter 新的滤镜
     */
    public void switchFilterTo(Layer layer, GPUImageFilter newFilter) {
        synchronized (filterLock) {
            // Overwrites any pending switch, including a list switch; a null layer is ignored, and
            // the change applies on the next pass.
            if (layer != null) {
                filterTargetLayer = layer;
                pendingFilterMode = 1;
                pendingFilter = newFilter;
                pendingFilterList = null;
            }
        }
    }

    public void switchFilterList(Layer layer, ArrayList<GPUImageFilter> newilter) {
        synchronized (filterLock) {
            // A later call to either switch method replaces this one if it has not been applied
            // yet.
            if (layer != null) {
                filterTargetLayer = layer;
                pendingFilterMode = 2;
                pendingFilterList = newilter;
                pendingFilter = null;
            }
        }
    }

}
