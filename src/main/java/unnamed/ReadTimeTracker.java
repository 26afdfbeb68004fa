/*
 * Collects read records in memory, one entity per content id with media ids merged in, and a
 * background timer tries to upload them every 60 seconds. A single lazily created instance owns
 * the pending list and the timer, and the list is guarded by the instance lock. uploadReads swaps
 * the list for an empty one, so reads recorded during a request go into the next batch. The
 * syncing flag, checked and set under the lock, keeps at most one upload in flight, and a failed
 * upload merges its batch back.
 */
package unnamed;

import com.bramelix.yingsi.core.bo.home.YsContentReadEntity;
import com.bramelix.yingsi.core.sp.LoginSp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * 阅读时间跟踪者
 * 按内容id合并阅读记录，登录状态下每60秒上传一次，上传成功后清空本地记录。
 */

public class ReadTimeTracker {
    /**
     * 请求是否同步
     */
    private volatile boolean syncing = false;
    private List<YsContentReadEntity> pendingReads = new ArrayList<>();

    // 单例模式
    private static ReadTimeTracker instance;
    private Subscription timerSubscription;

    private ReadTimeTracker() {
        // 初始化刷新请求计数器（每隔1分钟）
        startTimer();
    }

    /**
     * The first call also starts the upload timer through the constructor.
     */
    public static ReadTimeTracker getInstance() {
        if (instance == null) {
            synchronized (ReadTimeTracker.class) {
                if (instance == null) {
                    instance = new ReadTimeTracker();
                }
            }
        }

        return instance;
    }

    /**
     * readTime is the current epoch second, stored against the media id through putReadData.
     */
    private void addReadRecord(long cId, long cmId, long readTime) {
        YsContentReadEntity entity = new YsContentReadEntity();
        entity.setcId(cId);
        entity.putReadData(cmId, readTime);
        mergeReadEntity(entity);
    }

    /**
     * 如果内容id相同，则合并阅读数据，否则，添加新的读取实体
     */
    private synchronized void mergeReadEntity(YsContentReadEntity entity) {
        if (pendingReads == null) {
            pendingReads = new ArrayList<>();
        }

        YsContentReadEntity finded = null;

        // This is a linear search by content id. A second read of the same content adds its media
        // data to the existing entity through putAllReadData instead of appending another entity.
        for (YsContentReadEntity read : pendingReads) {
            if (entity.getcId() == read.getcId()) {
                finded = read;
                break;
            }
        }

        if (finded == null) {
            pendingReads.add(entity);
        } else {
            finded.putAllReadData(entity.getCmIdList());
        }
    }

    private synchronized void setSyncing(boolean flag) {
        this.syncing = flag;
    }

    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * 取消定时上传
     */
    private void cancelTimer() {
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
            timerSubscription = null;
        }
    }

    /**
     * 每60秒尝试上传一次阅读数据
     */
    private void startTimer() {
        // 取消上次请求
        cancelTimer();

        // 新请求。时间轮间隔1分钟。1分钟第一次执行
        timerSubscription = Observable
                .interval(60, 60, TimeUnit.SECONDS)
                .compose(ThreadSchedulers.ioSubscribe())
                .subscribe(new SimpleSubscriber<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        uploadReads();
                    }
                });
    }

    /**
     * 上传读取状态
     */
    private void uploadReads() {
        final List<YsContentReadEntity> uploading;
        synchronized (this) {
            // Nothing is sent while logged out, while nothing is pending, or while a previous
            // request is still in flight.
            if (!isLoggedIn() || pendingReads == null || pendingReads.size() == 0 || isSyncing()) {
                return;
            }

            setSyncing(true);
            uploading = pendingReads;
            pendingReads = new ArrayList<>();
        }

        YingSiApi.markContentRead(uploading, new ErrorToastCallback<Object>() {
            @Override
            public void onSuccess(int code, String message, Object data) {
                // On success the sent records are dropped; records added while the request was
                // in flight stay pending.
                setSyncing(false);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the sent records are merged back and retried on the next tick.
                for (YsContentReadEntity read : uploading) {
                    mergeReadEntity(read);
                }
                setSyncing(false);
            }
        });
    }

    private boolean isLoggedIn() {
        return LoginSp.getInstance().isLogin();
    }

    private boolean isSyncing() {
        return syncing;
    }

    /**
     * 录制阅读标志。  下次发送一次。（当前为60 s）
     *
     * @param cmId 媒体Id
     */
    public void recordRead(long cId, long cmId) {
        if (isLoggedIn()) {
            addReadRecord(cId, cmId, currentTimeSeconds());
        } else {
            synchronized (this) {
                // Recording while logged out discards everything pending, including reads made
                // before the logout.
                pendingReads.clear();
            }
        }

        AppLog.logNoOp("添加阅读数据：cId = " + cId + ", cmId = " + cmId);
    }
}
