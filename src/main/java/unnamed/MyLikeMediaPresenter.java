/*
 * Pages through the media the current user liked. refresh clears the nextPage cursor and replaces
 * the view's list, and loadMore sends the saved cursor and appends. Responses that carry a payload
 * while a view is attached store their next field as the new cursor.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.mine.MyLikeMediaDataEntity;

public class MyLikeMediaPresenter {
    private MyLikeMediaView view;
    private String nextPage;

    /**
     * There is no view check before the request, so a refresh can be issued before setView; its
     * result is dropped if no view is attached by the time it arrives.
     */
    public void refresh() {
        nextPage = "";
        YingSiApi.getMyLikedMedia(nextPage, new ErrorToastCallback<MyLikeMediaDataEntity>() {
            @Override
            public void onSuccess(int code, String message, MyLikeMediaDataEntity data) {
                if (view != null) {
                    if (data != null) {
                        nextPage = data.next;
                        view.showRefreshedList(data.list, nextPage);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (view != null) {
                    view.showRefreshError();
                }
            }
        });
    }

    public void setView(MyLikeMediaView view) {
        this.view = view;
    }

    public void loadMore() {
        YingSiApi.getMyLikedMedia(nextPage, new ErrorToastCallback<MyLikeMediaDataEntity>() {
            @Override
            public void onSuccess(int code, String message, MyLikeMediaDataEntity data) {
                if (view != null) {
                    if (data != null) {
                        // A null payload or a detached view leaves the cursor as it was, so the
                        // next loadMore sends the same cursor again.
                        nextPage = data.next;
                        view.appendList(data.list, nextPage);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                if (view != null) {
                    view.showLoadMoreError();
                }
            }
        });
    }

    public void detachView() {
        this.view = null;
    }
}
