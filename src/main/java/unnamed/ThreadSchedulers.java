/*
 * Provides RxJava Transformers that move subscription work onto shared thread pools. Two of them
 * also deliver results on the Android main thread. The pools and schedulers are static, so every
 * stream using one of these transformers shares the same threads.
 */
package unnamed;

import rx.Observable;
import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadSchedulers {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With an unbounded LinkedBlockingQueue, the pool never grows past its core size. For example,
     * on 4 cores it keeps 5 threads and queues further tasks, so the maximum of 8 is never
     * reached.
     */
    private static final ExecutorService computeExecutor = new ThreadPoolExecutor(CPU_COUNT + 1, CPU_COUNT * 2,
            0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * At most three IO subscriptions run at once; further ones wait in the pool's queue.
     */
    private static final ExecutorService ioExecutor = Executors.newFixedThreadPool(3);

    private static final Scheduler ioScheduler = Schedulers.from(ioExecutor);
    private static final Scheduler computeScheduler = Schedulers.from(computeExecutor);

    private static int requestCount = 0;

    public static <T> Observable.Transformer<T, T> computeToMain() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> upstream) {
                return upstream.subscribeOn(computeScheduler)
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> Observable.Transformer<T, T> ioToMain() {

        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> upstream) {
                return upstream.subscribeOn(ioScheduler)
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Unlike ioToMain, no trailing .observeOn(AndroidSchedulers.mainThread()) step is added.
     */
    public static <T> Observable.Transformer<T, T> ioSubscribe() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> upstream) {
                return upstream.subscribeOn(ioScheduler);
            }
        };
    }
}
