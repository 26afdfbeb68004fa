/*
 * Auto-plays one looping video at a time in the big items of a RecyclerView grid. It picks the
 * first visible big item whose video container is at least half on screen. The listeners that init
 * registers redo this choice whenever scrolling settles, after first stopping a video that has
 * dropped below half visibility. The playing holder and its position are shared state: play sets
 * them, stopPlayback clears them, and the VideoPlayerManager instance does the actual playback.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bramelix.yingsi.common.player.ExoDataSource;
import com.bramelix.yingsi.core.bo.home.YingsiRecommendBigEntity;
import com.bramelix.yingsi.ui.activitys.home.adapter.found.RecommendBigItemViewBinder;

import java.util.List;

public class VideoAutoPlayHelper {



	private FoundRecommendAdapter adapter;
	private Context context;
	private RecyclerView recyclerView;
	private RecommendBigItemViewBinder.ViewHolder playingHolder;
	/**
	 * Set to -1 when nothing is playing. play sets this and playingHolder; stopPlayback resets
	 * both, but only when the container still held a player view.
	 */
	private int playingPosition = -1;
	private final AudioManager audioManager;
	private int screenHeight;

	public VideoAutoPlayHelper(Context context, RecyclerView recyclerView, FoundRecommendAdapter adapter) {
		this.context = context;
		this.recyclerView = recyclerView;
		this.adapter = adapter;
		audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);

		// Called last so recyclerView is set before listeners are added. The listener fields
		// already exist, because field initializers run before the constructor body.
		init();
	}

	/** 测量出来的可见的高度 */
	private int getVisibleHeight(View view) {
		// Measures the view inside the band from the list top to the screen bottom and clips only
		// one edge. With the list top at y=200, a view at y=150 with height 400 gives 400 + (150 -
		// 200) = 350. With screenHeight 1920, a view at y=1700 with height 400 gives 1920 - 1700 =
		// 220. A null view gives 0.
		if (view != null) {
			int[] listRcvLocation = new int[2];
			recyclerView.getLocationOnScreen(listRcvLocation);
			listTopY = listRcvLocation[1];

			int[] viewLocation = new int[2];
			view.getLocationOnScreen(viewLocation);
			int visibleHeight = view.getHeight();
			if (viewLocation[1] <= listTopY) {
				visibleHeight += (viewLocation[1] - listTopY);
			} else if (viewLocation[1] + visibleHeight >= screenHeight) {
				visibleHeight = screenHeight - viewLocation[1];
			}
			return visibleHeight;
		}
		return 0;
	}


	private RecommendBigItemViewBinder.ViewHolder asBigHolder(RecyclerView.ViewHolder holder) {
		if (holder != null && holder instanceof RecommendBigItemViewBinder.ViewHolder) {
			return (RecommendBigItemViewBinder.ViewHolder) holder;
		}
		return null;
	}

	private String getVideoUrl(int position) {
		List<?> items = adapter.getItems();
		// position must be a valid index into the adapter items. A non-big entity yields null,
		// which play rejects as an empty key.
		Object obj = items.get(position);
		if (obj instanceof YingsiRecommendBigEntity) {
			return ((YingsiRecommendBigEntity) obj).getVideoUrl();
		}
		return null;
	}

	private RecommendBigItemViewBinder.ViewHolder findBigHolder(int position) {
		RecyclerView.ViewHolder holder = findViewHolder(position);
		return holder == null ? null : asBigHolder(holder);
	}

	private RecyclerView.ViewHolder findViewHolder(int position) {
		RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(position);
		return holder == null || !(holder instanceof RecommendBigItemViewBinder.ViewHolder) ? null : holder;
	}

	private void init() {
		screenHeight = DisplayUtils.getScreenHeight();
		recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		recyclerView.addOnScrollListener(scrollListener);
	}


	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			int[] listRcvLocation = new int[2];
			recyclerView.getLocationOnScreen(listRcvLocation);
			listTopY = listRcvLocation[1];
			// Removes itself after the first layout pass, so it fires once per init.
			recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		}
	};

	public void stopCurrentPlayback() {
		stopPlayback(playingHolder);
	}

	public void setPlayingPosition(int playingPosition) {
		this.playingPosition = playingPosition;
	}

	public void attach(RecyclerView recyclerView) {
		if (recyclerView == null || this.recyclerView == null) {
			return;
		}
		// Unhooks both listeners from the old list before switching, so the old list no longer
		// triggers playback.
		this.recyclerView.removeOnScrollListener(scrollListener);
		this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
		this.recyclerView = recyclerView;
		init();
	}

	public void stopPlayback(RecommendBigItemViewBinder.ViewHolder holder) {
		if (holder == null) {
			return;
		}
		// The cover is always restored, even without a video. The player is stopped and the state
		// cleared only when the container holds a player view.
		holder.imageBig.animate().cancel();
		holder.imageBig.setAlpha(1.0f);
		holder.imageBig.setVisibility(View.VISIBLE);
		if (holder.videoContainer.getChildCount() != 0) {
			VideoPlayerManager.getInstance().stop();
			holder.videoContainer.removeAllViews();
			playingHolder = null;
			setPlayingPosition(-1);
		}
	}

	public void play(RecommendBigItemViewBinder.ViewHolder holder, String urlKey, int position) {
		Logger.log("play: " + position);
		if (holder == null || TextUtils.isEmpty(urlKey)) {
			Logger.log("videoContainer " + holder + "; urlKey=" + urlKey);
			return;
		}

		// A different holder that is already playing is stopped first, so only one video runs.
		if (playingHolder != null && playingHolder != holder) {
			stopPlayback(playingHolder);
		}

		ViewGroup videoContainer = holder.videoContainer;
		// If the container at the remembered position is this holder's and the player is still
		// running, nothing restarts; otherwise that container is stopped and emptied.
		if (playingPosition >= 0) {
			RecommendBigItemViewBinder.ViewHolder holder2 = findBigHolder(playingPosition);
			if (holder2 != null) {
				ViewGroup videoContainer2 = holder2.videoContainer;
				if (videoContainer2 == videoContainer && VideoPlayerManager.getInstance().isPlaying()) {
					Logger.log("same video container");
					return;
				}
				if (videoContainer2 != null) {
					VideoPlayerManager.getInstance().stop();
					videoContainer2.removeAllViews();
					setPlayingPosition(-1);
				}
			}
		}
		this.playingHolder = holder;

		Logger.log("play: " + urlKey);
		videoContainer.removeAllViews();

		String videoUrl = VideoUrlResolver.getInstance().resolve(urlKey);
		ExoDataSource dataSource = new ExoDataSource(videoUrl, new ExoDataSource.DataSourceTransformer() {
			@Override
			public PlayerDataSource transform(PlayerDataSource dataSource) {
				return new DecoratedDataSource(dataSource);
			}
		});
		dataSource.setLooping(true);
		dataSource.setCacheKey("");
		VideoPlayerManager.getInstance().play(videoContainer, dataSource);
		// Recorded after playback starts so the scroll listener can find and check this item
		// later.
		setPlayingPosition(position);
	}

	public void fadeOutCover() {
		if (playingHolder != null) {
			playingHolder.imageBig.animate().alpha(0.0f).setDuration(300).start();
		}
	}

	public void playFixedPosition() {
		// Assumes a GridLayoutManager; any other layout manager makes this cast throw
		// ClassCastException.
		GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
		int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
		int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
		Logger.log("firstVisibleItemPosition=%d, lastVisibleItemPosition=%d", firstVisibleItemPosition, lastVisibleItemPosition);
		// Scans visible positions from top to bottom, plays the first big item whose container is
		// at least half visible, and then stops scanning. Integer halving means a 401-pixel
		// container needs 200 visible pixels.
		for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition; position++) {
			RecommendBigItemViewBinder.ViewHolder holder = findBigHolder(position);
			if (holder == null) {
				continue;
			}
			ViewGroup videoContainer = holder.videoContainer;
			if (videoContainer != null) {
				int itemVisibleRectHeight = getVisibleHeight(videoContainer);
				Logger.log("itemVisibleRectHeight: " + itemVisibleRectHeight + "; position=" + position
						+ "; videoContainerHeight: " + videoContainer.getHeight());
				if (itemVisibleRectHeight >= videoContainer.getHeight() / 2) {
					Logger.log("playFixPositionVideo: " + position + "; is playing: " + VideoPlayerManager.getInstance().isPlaying());
					play(holder, getVideoUrl(position), position);
					break;
				}
			}
		}
	}




	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);

			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				RecommendBigItemViewBinder.ViewHolder holder = findBigHolder(playingPosition);
				if (holder != null) {
					ViewGroup videoContainer = holder.videoContainer;
					int itemVisibleRectHeight = getVisibleHeight(videoContainer);
					// A video under half visible is stopped before the new choice, so a partly
					// hidden item does not keep playing.
					if (itemVisibleRectHeight < videoContainer.getHeight() / 2) {
						Logger.log("onScrollStateChanged stop");
						stopPlayback(holder);
					}
				}
				// This may pick the same item again; play then returns early if that item is still
				// playing.
				playFixedPosition();
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
		}
	};

	private int listTopY;
}
