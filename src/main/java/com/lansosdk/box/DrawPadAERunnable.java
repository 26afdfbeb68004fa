/*
 * Composes layers (an optional main video, bitmaps, Lottie animations and MV videos) into an
 * encoded video file on a background thread, optionally muxed with audio. The caller adds layers
 * and sub audio before starting; startDrawPad launches run on a new thread and blocks on a lock
 * handshake until run reports encoder setup success or failure. run then draws every layer once
 * per frame in list order, encodes the frame with a derived timestamp, and loops until the driving
 * layer ends or running is cleared. Afterwards it merges the temporary video with the main or
 * AudioPad audio into outputPath and deletes temporaries, or deletes everything when cancelled.
 */
package com.lansosdk.box;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import com.airbnb.LanSonglottie.LSLottieDrawable;

import java.util.ArrayList;
import java.util.List;

public class DrawPadAERunnable extends DrawPad implements Runnable {
	private final static String LOG_TAG = LSLog.TAG;

	/**
	 * Layers are drawn in insertion order each frame, so later layers cover earlier ones; the add
	 * methods only append while the thread is not running.
	 */
	private ArrayList<Layer> layers;

	private final Object lock = new Object();

	/**
	 * Set by signalFrame and cleared by waitForFrame; it carries the one-shot handshake between
	 * the caller and the composing thread.
	 */
	private volatile boolean frameReady = false;

	/**
	 * Read by startDrawPad after the handshake; true only once the encoder prepared and the main
	 * loop is about to start.
	 */
	private boolean encodeSuccess = false;

	private VideoEncoder encoder;

	private volatile boolean running = false;

	private boolean cancelled = false; // 调用cancelDrawPad后为true.

	private int width = 0; // 找到要渲染的宽和高,
	private int height = 0;
	private int encodeBitrate = 0;

	private long lastTimestampUs = 0; // 保存下合成线程得到的时间戳.
	private long frameCounter = 0; // 帧计数器, 当图层的时间戳为0时使用.

	private String encodedAudioPath; // 当有声音后,先写音频信息到这个文件中,
	private String videoOutputPath; // 先写视频画面到这个文件中
	private String outputPath;

	private int frameRate = 0;

	private AudioPad audioPad = null;

	private AudioSource mainAudioSource = null; // 保存下主音频源.

	private String mainAudioPath; // 保存下主视频或mv的音频路径

	private MainVideoLayer mainVideoLayer;

	private boolean hasMVLayer = false; // 是否有MVLayer
	private boolean hasLottieLayer = false;

	private boolean hasSubAudio;

	/**
	 * -1 means not yet computed; getDuration fills it once and reuses it afterwards.
	 */
	private long durationCache = -1;

	private long mvDuration = -1;
	private long lottieDuration = -1;

	// ----------------------------------构造函数部分-------------//
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param savePath
	 *            合成后的保存路径
	 */
	public DrawPadAERunnable(Context context, String savePath) {
		super(context);
		this.outputPath = savePath;
		layers = new ArrayList<Layer>();
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param videoPath
	 *            主视频的地址.
	 * @param savePath
	 */
	public DrawPadAERunnable(Context context, String videoPath, String savePath) {
		super(context);
		this.outputPath = savePath;
		layers = new ArrayList<Layer>();

		// If the file cannot be prepared, width and height stay 0 and no main layer exists, so run
		// must derive the size from MV or Lottie layers instead.
		MediaFileInfo info = new MediaFileInfo(videoPath);
		if (info.prepare()) {

			width = info.info.getWidth();
			height = info.info.getHeight();

			mainVideoLayer = new MainVideoLayer(info, width, height, null, DrawPadUpdateMode.AUTO_FLUSH);

			layers.add(mainVideoLayer);
			// The main video's own audio becomes the main audio only when the file has an audio
			// track.
			if (info.info.isHaveAudio()) {
				mainAudioPath = videoPath;
			}
		}
	}

	/**
	 * 添加一个图片层.
	 * 
	 * @param bitmap
	 *            要添加的bitmap
	 * @return 返回BitmapLayer图层
	 */
	public BitmapLayer addBitmapLayer(Bitmap bitmap) {
		BitmapLayer layer = null;
		// A null or zero-sized bitmap, or a call while the thread is running, returns null and adds no layer.
		if (running == false && bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
			layer = new BitmapLayer(bitmap);
			layers.add(layer);
		}
		return layer;
	}

	/**
	 * 根据本地的LottieDrawable, 生成一个LottieLayer图层
	 * 
	 * @param drawable
	 */
	public void addAELottieLayer(LSLottieDrawable drawable) {

		if (running == false && drawable != null && drawable.getComposition() != null) {

			// The Lottie layer is sized from the animation's JSON dimensions, which run may later
			// use as the output size.
			LottieLayer layer = new LottieLayer(drawable, drawable.getComposition().getJsonWidth(),
					drawable.getComposition().getJsonHeight());

			hasLottieLayer = true;
			layers.add(layer);
		}
	}

	/**
	 * 增加一个MV层
	 * <p>
	 * 
	 * @param maskVideoPath
	 *            要添加的MV层的地址
	 * @param mvAlphaVideoPath
	 *            要添加的MV层关联的透明通道视频地址
	 */
	public void addMVLayer(String maskVideoPath, String mvAlphaVideoPath) {

		BoxMediaInfo maskInfo = new BoxMediaInfo(maskVideoPath, false);
		BoxMediaInfo alphaInfo = new BoxMediaInfo(mvAlphaVideoPath, false);

		// Both media infos are prepared before the running check; the MV's audio becomes the main
		// audio only if no main video audio was found first.
		if (maskInfo.prepare() && alphaInfo.prepare() && (running == false)) {
			MVLayer mvLayer = new MVLayer(maskInfo, alphaInfo);

			layers.add(mvLayer);
			hasMVLayer = true;
			if (maskInfo.isHaveAudio() && (mainAudioPath == null)) {
				mainAudioPath = maskVideoPath;
			}
		}
	}

	/**
	 * 添加AudioPad需要显示在前台的音频输入
	 * 
	 * @param audioFp
	 *            要添加的音频
	 * @return AudioSource音频输入源
	 */
	public AudioSource addSubAudio(String audioFp) {
		SubAudioSource audioSource = null;
		// The first addSubAudio call creates the AudioPad and picks its main audio, so MV layers
		// must be added before it for their audio to be chosen as main.
		prepareAudioPad();
		if (audioPad != null) {

			audioSource = audioPad.addSubAudio(audioFp);
			if (audioSource != null) {
				hasSubAudio = true;
			}
		}
		return audioSource;
	}

	/**
	 * 添加AudioPad需要显示在前台的音频输入
	 * 
	 * @param audioFilePath
	 *            要添加的音频
	 * @param startTimeUs
	 *            音频输入显示在前台的起始时间
	 * @param endTimeUs
	 *            音频从开头到该位置结束
	 * @return AudioSource音频输入源
	 */
	public AudioSource addSubAudio(String audioFilePath, long startTimeUs, long endTimeUs) {
		SubAudioSource audioSource = null;
		prepareAudioPad();
		if (audioPad != null) {
			audioSource = audioPad.addSubAudio(audioFilePath, startTimeUs, 0, endTimeUs);
			if (audioSource != null) {
				hasSubAudio = true;
			}
		}
		return audioSource;
	}

	/**
	 * 添加AudioPad需要显示在前台的音频输入
	 * 
	 * @param audioFilePath
	 *            要添加的音频
	 * @param startTimeUs
	 *            音频输入显示在前台的起始时间
	 * @param middleTimeUs
	 *            音频从中间哪个位置开始
	 * @param middleDurationUs
	 *            音频从middleTimeUs开始到该位置为音频的时长
	 * @return AudioSource音频输入源
	 */
	public AudioSource addSubAudio(String audioFilePath, long startTimeUs, long middleTimeUs, long middleDurationUs) {
		SubAudioSource audioSource = null;
		prepareAudioPad();
		if (audioPad != null) {
			// The end position is middleTimeUs plus middleDurationUs; for example 2,000,000 and
			// 3,000,000 give a section ending at 5,000,000 us.
			audioSource = audioPad.addSubAudio(audioFilePath, startTimeUs, middleTimeUs, middleTimeUs + middleDurationUs);

			if (audioSource != null) {
				hasSubAudio = true;
			}
		}
		return audioSource;
	}

	// -----------------------------Override 方法--------------------------------//

	@Override
	public boolean startDrawPad() {

		if (outputPath == null) { // 路径不能为空
			return false;
		}

		// A second call while running skips the thread start and just returns the earlier result.
		if (!running) { // 如果线程没有运行,则运行线程.
			frameReady = false;
			new Thread(this).start();
			// Blocks until run signals either a setup failure or the start of its main loop.
			waitForFrame(); // 等待合成线程发出信号;
		}

		// 检测该线程是否编码成功, 如果编码不成功,则不运行该线程.
		return encodeSuccess;
	}

	@Override
	public void stopDrawPad() {

		// Unlike cancelDrawPad, this leaves cancelled false, so run still muxes the output and
		// posts completion.
		releaseDrawPad();
	}

	public void cancelDrawPad() {
		if (running) {
			// cancelled must be set before running is cleared so that run, on leaving its loop,
			// deletes the outputs instead of muxing them.
			cancelled = true;
			running = false;
			waitForFrame();
		}

		running = false;
	}

	@Override
	public void run() {
		// With no layers nothing can be drawn; the signal releases the caller blocked in
		// startDrawPad.
		if (layers.size() == 0) {
			encodeSuccess = false;
			signalFrame();
			return;
		}

		// 如果没有设置分辨率,则从layer图层得到
		if (width == 0 || height == 0) {
			for (Layer layer : layers) {
				if (layer instanceof MVLayer) {
					width = ((MVLayer) layer).width;
					height = ((MVLayer) layer).height;
				}
				if (layer instanceof LottieLayer) {
					width = ((LottieLayer) layer).width;
					height = ((LottieLayer) layer).height;
				}
				if (layer instanceof VideoLayer) {
					width = 0;
					height = 0;
				}
			}
		}

		if (width <= 0 || height <= 0) {
			encodeSuccess = false;
			signalFrame();
			return;
		}

		for (Layer layer : layers) {
			layer.setDrawPadSize(width, height);
		}

		try {
			cancelled = false;

			super.initDrawPadSize(width, height);

			// 如果提供的码率小于0,则按照主视频相似的码率处理
			if (encodeBitrate <= 0) {
				// A main video at 2,000,000 bps with no bitrate set gives 3,000,000 bps, 1.5 times
				// the source.
				if (mainVideoLayer != null) {
					encodeBitrate = (int) (mainVideoLayer.mediaFile.info.vBitRate * 1.5f);
				}
			}

			encoder = new VideoEncoder();
			encoder.init();

			int bitrate = encodeBitrate;

			if (mainVideoLayer != null) {
				if (bitrate <= 0) {
					bitrate = (int) (mainVideoLayer.mediaFile.info.vBitRate * 1.5f);
				}

				if (frameRate == 0) {
					frameRate = (int) mainVideoLayer.mediaFile.info.vFrameRate;
				}
			} else {
				if (hasLottieLayer) {
					LottieLayer layer = null;
					for (Layer u : layers) {
						if (u instanceof LottieLayer) {
							layer = (LottieLayer) u;
							break;
						}
					}

					if (layer != null && frameRate == 0) {
						// The Lottie frame rate is rounded to nearest, e.g. 29.97 + 0.5 truncates
						// to 30.
						frameRate = (int) (layer.renderer.drawable.getComposition().getFrameRate() + 0.5f);
					}
				}
			}

			if (frameRate == 0) {
				Log.w(LOG_TAG, "enc frame rate is 0; setting to 25");
				frameRate = 25;
			}

			// Without a main video or a set bitrate, the bitrate is suggested from the pixel count
			// width * height.
			if (bitrate == 0) {
				bitrate = VideoEncodeHelper.suggestBitrate(width * height, bitrate);
			}

			videoOutputPath = outputPath; // 直接指定输出;

			// When a main audio path or a sub audio exists, the video is written to a temp file first and muxed
			// into outputPath afterwards.
			if (mainAudioPath != null || hasSubAudio) {
				videoOutputPath = TempFileHelper.newVideoPath();
			}

			// An AudioPad holding only main audio is dropped; the main audio is then muxed
			// straight from mainAudioPath after encoding.
			if (!hasSubAudio && audioPad != null) {
				audioPad.release();
				audioPad = null;
			}

			if (audioPad != null) {
				encodedAudioPath = TempFileHelper.newAudioPath();
				AudioFileInput input = new AudioFileInput(encodedAudioPath);

				audioPad.setOutputFile(input);
				audioPad.prepare();
			}

			// 第一步,给encoder编码预留视频存储位置.
			encodeSuccess = encoder.prepare(width, height, bitrate, frameRate, videoOutputPath);
			if (!encodeSuccess) {
				encoder.release();

				if (audioPad != null) {
					audioPad.release();
					audioPad = null;
				}
				signalFrame(); // 通知, 线程结束掉.
				return;
			} else {
				encoder.makeCurrent();

				GlHelper.glClearColor(0, 0, 0, 0);
				GlHelper.glClear(GLES20.GL_COLOR_BUFFER_BIT);

				VideoEncodeHelper.setViewSize(width, height);
				VideoEncodeHelper.initGL();
				LayerShader.initLayer(); // 图层shader初始化

				lastTimestampUs = 0;
				encoder.startRecord();

				if (audioPad != null) {
					audioPad.start();
				}
				for (Layer layer : layers) {
					layer.onDrawPadStart();
				}

				// running is set before the signal so the released caller already sees the pad as
				// running.
				running = true;
				encodeSuccess = true; // 在表示为true时,就告诉外面线程可以运行, 不要被阻塞!
				signalFrame();

				// =================主循环开始,合成视频=================//
				while (!isEncodeFinished() && running) {

					if (!isEncodeFinished()) {

						LayerShader.buildLayer(0.0f, 0.0f, 0.0f, 0.0f); // 清空图层画面

						long timeUs = 0;

						// An MV layer's frame time is captured while drawing; a main video or
						// Lottie timestamp below may replace it.
						for (Layer layer : layers) {
							if (layer instanceof MVLayer) {
								timeUs = ((MVLayer) layer).getFrameTimeUs();
							}
							layer.updateFrame();
							layer.drawFrame();
						}
						LayerShader.destoryLayer();

						if (!isEncodeFinished()) {

							// Timestamp priority is the main video, then an MV layer, then the
							// first Lottie layer's progress, e.g. duration 3000 ms at progress 0.5
							// gives 1,500,000 us.
							if (mainVideoLayer != null) {
								timeUs = mainVideoLayer.mediaFile.getFrameTimeUs();
							} else if (timeUs == 0 && hasLottieLayer) {

								LottieLayer layer = null;
								for (Layer u : layers) {
									if (u instanceof LottieLayer) {
										layer = (LottieLayer) u;
										break;
									}
								}

								if (layer != null) {
									float progress = layer.renderer.drawable.getProgress();
									timeUs = (long) (layer.renderer.drawable.getDuration() * progress * 1000f);
								}
							}

							// With frameRate 25 and frameCounter 50 the frame gets 50 * 1,000,000
							// / 25 = 2,000,000 us; the counter only advances on this fallback
							// path.
							if (timeUs == 0) { // 如果前面时间戳为0,或者未读取到, 则按照帧率计算.

								if (frameRate <= 0) {
									timeUs = frameCounter * 1000000 / 25;
								} else {
									timeUs = frameCounter * 1000000 / frameRate;
								}
								frameCounter++; // 计数器自增1.
							}
							postProgress(encoder.encodeFrame(timeUs)); // 第四步,将生成的画面编码.
						}
					}

					// Output is drained every pass, and finishing is passed in so the encoder can
					// flush once the driving layer ends.
					long t = encoder.drain(isEncodeFinished());
					if (t == -2) { // 表示硬编码出错
						postError(-103);
						running = false;
					}
					// The last positive timestamp later limits the muxed length in
					// muxWithDuration.
					if (t > 0) {
						lastTimestampUs = t; // 保存下合成线程得到的时间戳.
					}
				}

				for (Layer layer : layers) {
					layer.onDrawPadEnd();
				}

				// After the loop getMainVideoLayer returns null and getDuration no longer uses the
				// main video.
				mainVideoLayer = null;

				long t = encoder.drainEnd();
				Log.i("LSTODO", "drain--drainEnd----出来的时间戳: " + t);
				if (t > 0) {
					lastTimestampUs = t;
				}

				if (encoder != null) {
					encoder.release();
					encoder = null;
				}

				// With sub audio the AudioPad result is trimmed to the encoded video length;
				// otherwise only the main audio file is copied in.
				if (audioPad != null) {
					if (cancelled) {
						audioPad.release();
						audioPad = null;
						TempFileHelper.deleteFile(encodedAudioPath);
					} else {
						audioPad.joinSampleEnd();
						muxWithDuration(videoOutputPath, encodedAudioPath, outputPath);
						TempFileHelper.deleteFile(videoOutputPath);
						TempFileHelper.deleteFile(encodedAudioPath);
					}

				} else {
					if (mainAudioPath != null && (cancelled == false)) {
						muxAudioVideo(videoOutputPath, mainAudioPath, outputPath);
						TempFileHelper.deleteFile(videoOutputPath);
					}
				}

				if (audioPad != null) {
					audioPad.release();
					audioPad = null;
					mainAudioSource = null;
				}

				// Cancelled runs remove both the temporary video and any output, and post no
				// completion.
				if (cancelled) {
					TempFileHelper.deleteFile(videoOutputPath);
					TempFileHelper.deleteFile(outputPath);
				} else {
					postCompleted(); // 通知监听者合成完毕.
				}

				running = false;
				signalFrame();
			}

		} catch (Exception e) {

			Log.e(LOG_TAG, "DrawPad run is error!!!");
			postError(-101);
			LayerShader.releaseLayer();

			if (audioPad != null) {
				audioPad.release();
				audioPad = null;
			}

			if (encoder != null) {
				encoder.release();
				encoder = null;
			}
			running = false;
			signalFrame();

			e.printStackTrace();
		}
	}

	/**
	 * 是否正在运行.
	 * 
	 * @return 是否正在运行
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * 获取主音频源
	 * 
	 * @return 主音频源
	 */
	public AudioSource getMainAudioSource() {
		return mainAudioSource;
	}

	/**
	 * 获取主视频图层
	 * 
	 * @return 主视频图层
	 */
	public MainVideoLayer getMainVideoLayer() {
		return mainVideoLayer;
	}

	/**
	 * 获取本次DrawPad合成总时长 单位是微秒
	 * <p>
	 * 返回的是主视频的时长, 如果有MV动画层,则取mv的时长.
	 * <p>
	 * 如果没有MV时,取默认的lottie时长
	 *
	 * @return 获取本次DrawPad合成总时长 单位是微秒
	 */
	public long getDuration() {

		// Priority is the main video, then the first MV layer, then the first Lottie layer, else
		// 1000 us; for example a 10.5 s main video gives 10,500,000 us.
		if (durationCache == -1) {

			if (mainVideoLayer != null) {
				durationCache = (long) (mainVideoLayer.mediaFile.info.vDuration * 1000000);
			} else {

				if (hasMVLayer) {
					if (mvDuration == -1) {
						for (Layer layer : layers) {
							if (layer instanceof MVLayer) {
								mvDuration = ((MVLayer) layer).getDurationUs();
								break;
							}
						}
					}
					durationCache = mvDuration;

				} else if (hasLottieLayer) {
					if (lottieDuration == -1) {
						for (Layer layer : layers) {
							if (layer instanceof LottieLayer) {
								// The Lottie duration is in milliseconds, so it is scaled by 1000
								// to microseconds.
								lottieDuration = ((LottieLayer) layer).renderer.drawable.getDuration() * 1000L;
								break;
							}
						}
					}
					durationCache = lottieDuration;

				} else {
					durationCache = 1000;
				}
			}
		}
		// Any result below 1000 us, including a 0 or negative layer duration, is raised to 1000
		// us.
		if (durationCache < 1000) { // 最短为1000微秒.
			durationCache = 1000;
		}
		return durationCache;
	}

	@Override
	public void release() {
		// Clears running and waits for run to signal, so it returns only after the thread has
		// muxed and cleaned up.
		if (running) {
			running = false;
			waitForFrame();
		}

		running = false;
	}

	@Override
	public void releaseDrawPad() {

		if (running) {
			running = false;
			waitForFrame();
		}

		running = false;
	}

	/**
	 * 设置本次合成视频的码率
	 *
	 * @param bitrate
	 *            本次合成视频的码率
	 */
	public void setEncodeBitrate(int bitrate) {
		this.encodeBitrate = bitrate;
	}


	/**
	 * 设置帧率
	 *
	 * @param frateRate
	 *            本次合成视频的帧率

	 */
	public void setFrateRate(int frateRate) {
		this.frameRate = frateRate;
	}

	// 有主视频时取主视频是否结束, 否则取第一个Lottie图层, 没有时取第一个MV图层.
	private boolean isEncodeFinished() {
		if (mainVideoLayer == null) {
			for (Layer layer : layers) {
				if (layer instanceof LottieLayer) {
					return ((LottieLayer) layer).isEnd();
				}
			}
			for (Layer layer : layers) {
				if (layer instanceof MVLayer) {
					return ((MVLayer) layer).isEnd();
				}
			}
			// With neither a main video, a Lottie nor an MV layer this never reports finished, so
			// the loop ends only when running is cleared.
			return false;
		} else {
			return mainVideoLayer.isEnd();
		}
	}

	/**
	 * Handshake with the composing thread. The flag is cleared once the signal is taken, and
	 * startDrawPad clears it before starting the thread, so a signal left over from an earlier run
	 * does not count for a new one. The loop re-checks it, so a spurious wakeup does not return early. Interrupts are swallowed, so the
	 * caller keeps waiting until signalFrame runs. Every exit path of run calls signalFrame, so a
	 * waiting caller is always released.
	 */
	private void waitForFrame() {
		synchronized (lock) {
			while (!frameReady) {
				try {
					lock.wait(); // 第一步锁定有效.
				} catch (InterruptedException ie) {
					// discard
				}
			}
			frameReady = false;
		}
	}

	/**
	 * notify wakes a single waiter, which matches the one caller that blocks in waitForFrame at a
	 * time.
	 */
	private void signalFrame() {
		synchronized (lock) {
			frameReady = true; // 输入信号
			lock.notify(); // 解锁
		}
	}

	// 设置给主audioPad的监听.
	// 进度回调
	public void setAudioProgressListener(onAudioPadThreadProgressListener listener) {
		// Takes effect only once an AudioPad exists, so it must follow an addSubAudio call; run
		// may still release an AudioPad with no sub audio.
		if (audioPad != null) {
			audioPad.setAudioPadThreadProgressListener(listener);
		}
	}

	/**
	 * 合成音频和视频
	 * 
	 * @param videoPath
	 * @param audioPath
	 * @param outPath
	 * @return
	 */
	private static int muxAudioVideo(String videoPath, String audioPath, String outPath) {
		// Audio is input 0 and video input 1; both streams are copied without re-encoding and AAC
		// is converted from ADTS framing for the output container.
		List<String> cmdList = new ArrayList<String>();

		cmdList.add("-i");
		cmdList.add(audioPath);
		cmdList.add("-i");
		cmdList.add(videoPath);
		cmdList.add("-map");
		cmdList.add("0:a");
		cmdList.add("-map");
		cmdList.add("1:v");
		cmdList.add("-acodec");
		cmdList.add("copy");
		cmdList.add("-vcodec");
		cmdList.add("copy");
		cmdList.add("-absf");
		cmdList.add("aac_adtstoasc");
		cmdList.add("-y");
		cmdList.add(outPath);

		String[] command = new String[cmdList.size()];
		for (int i = 0; i < cmdList.size(); i++) {
			command[i] = (String) cmdList.get(i);
		}

		BoxVideoEditor emds = new BoxVideoEditor();
		return emds.executeVideoEditor(command);
	}

	/**
	 * Both streams are copied from the two inputs, and the output is cut to the last encoded
	 * timestamp when that is known.
	 */
	private int muxWithDuration(String videoPath, String audioPath, String outPath) {

		List<String> list = new ArrayList<String>();
		list.add("-i");
		list.add(videoPath);
		list.add("-i");
		list.add(audioPath);

		// lastTimestampUs 4,500,000 gives -t 4.5; 800,000 gives 0.8 s, which adds no -t because
		// only lengths above one second are cut.
		if (lastTimestampUs > 0) {
			float f = lastTimestampUs / 1000000.0f;
			if (f > 1) { // 大于1秒时

				list.add("-t");
				list.add(String.valueOf(f));
			}
		}
		list.add("-vcodec");
		list.add("copy");
		list.add("-acodec");
		list.add("copy");

		list.add("-y");
		list.add(outPath);

		String[] command = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			command[i] = (String) list.get(i);
		}

		BoxVideoEditor emds = new BoxVideoEditor();
		return emds.executeVideoEditor(command);
	}

	/**
	 * 创建AudioPad并添加主音频; 没有主音频路径时, 按合成时长添加主音频.
	 */
	private void prepareAudioPad() {

		// Creates the AudioPad once; later calls reuse it and keep its main audio.
		if (audioPad == null) {

			audioPad = new AudioPad(context);

			if (mainAudioPath != null) {

				mainAudioSource = audioPad.addMainAudio(mainAudioPath);

			} else {
				// Without a main audio path, the main audio is given the composition length in
				// seconds, e.g. 3,000,000 us gives 3.0; getDuration caches its first result, so
				// only layers added before this call count.
				float f = (float) getDuration() / 1000000.0f;
				mainAudioSource = audioPad.addMainAudio(f, 44100);
			}
		}
	}
}
