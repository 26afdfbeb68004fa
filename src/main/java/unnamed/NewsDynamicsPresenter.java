/*
 * Loads the news dynamics list without any page cursor. refresh and loadMore issue the same
 * request and differ only in which view methods receive the result or the failure. loadStatus
 * sends a report of type status and ignores the reply.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.NewsDynamicsDataEntity;

public class NewsDynamicsPresenter {
    private NewsDynamicsView view;

    /**
     * The flag is captured by the callback, so each response is routed by the mode of the call
     * that started it, not by later calls.
     */
    private void requestDynamics(final boolean refreshing) {
        YingSiApi.getNewsDynamics(new ErrorToastCallback<NewsDynamicsDataEntity>() {
            @Override
            public void onSuccess(int code, String message, NewsDynamicsDataEntity data) {
                // A null payload produces no view update at all.
                if (data != null) {
                    if (view != null) {
                        if (refreshing) {
                            view.onRefreshed(data.list);
                        } else {
                            view.onMoreLoaded(data.list);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (view != null) {
                    if (refreshing) {
                        view.onRefreshFailed();
                    } else {
                        view.onMoreLoadFailed();
                    }
                }
            }
        });
    }

    public void refresh() {
        requestDynamics(true);
    }

    public void setView(NewsDynamicsView view) {
        this.view = view;
    }

    public void loadMore() {
        requestDynamics(false);
    }

    public void loadStatus() {
        YingSiApi.reportByType("status", new ErrorToastCallback<String>() {
            @Override
            public void onSuccess(int code, String message, String data) {

            }
        });
    }

    public void detachView() {
        this.view = null;
    }
}
