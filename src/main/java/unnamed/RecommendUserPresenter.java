/*
 * Loads pages of recommended users and a follow-status count for an attached
 * RecommendUserListView, and does nothing unless LoginHelper reports a login. List responses store
 * their next cursor in a shared field and pass the list on. Callbacks check the view because
 * detachView can clear it while a request is running. A flag keeps follow-status requests to one
 * at a time.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.RecommendUserListEntity;
import com.bramelix.yingsi.core.bo.home.FollowStatusNumEntity;

public class RecommendUserPresenter {

	private RecommendUserListView view;
	private String cursor;
	/**
	 * True while a follow-status request is running. Both success and error reset it, so a call
	 * made meanwhile is dropped, not queued.
	 */
	private boolean loadingFollowStatus = false;

	public void loadMore() {
		if (!LoginHelper.isLoggedIn()) {
			return;
		}
		// Resets the cursor to empty before requesting, while refresh sends the stored cursor.
		cursor = "";
		YingSiApi.getRecommendUsers(1, cursor, new ErrorToastCallback<RecommendUserListEntity>() {
			@Override
			public void onSuccess(int code, String msg, RecommendUserListEntity result) {
				// The cursor is updated only when a view is attached and the response has a body.
				if (view != null && result != null) {
					cursor = result.getNext();
					view.onMoreLoaded(result.getList(), cursor);
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				if (view != null) {
					view.onMoreLoadFailed();
				}
			}
		});
	}

	public void attachView(RecommendUserListView view) {
		this.view = view;
	}

	public void refresh() {
		if (!LoginHelper.isLoggedIn()) {
			return;
		}
		YingSiApi.getRecommendUsers(1, cursor, new ErrorToastCallback<RecommendUserListEntity>() {
			@Override
			public void onSuccess(int code, String msg, RecommendUserListEntity result) {
				if (view != null && result != null) {
					cursor = result.getNext();
					view.onRefreshed(result.getList(), cursor);
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				if (view != null) {
					view.onRefreshFailed();
				}
			}
		});
	}

	public void loadFollowStatus() {
		if (!LoginHelper.isLoggedIn() || loadingFollowStatus) {
			return;
		}
		loadingFollowStatus = true;
		YingSiApi.getFollowStatus(new ErrorToastCallback<FollowStatusNumEntity>() {
			@Override
			public void onSuccess(int code, String msg, FollowStatusNumEntity result) {
				if (result != null) {
					if (view != null) {
						view.onFollowStatusLoaded(result.statusFollowIsEmpty);
					}
				}
				loadingFollowStatus = false;
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				if (view != null) {
					view.onFollowStatusFailed();
				}
				loadingFollowStatus = false;
				AppLog.logDebug("throwable = " + e);
			}
		});
	}

	public void detachView() {
		this.view = null;
	}
}
