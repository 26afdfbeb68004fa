package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadSchedulers {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * The LinkedBlockingQueue is unbounded, so the pool never grows past its core size. On 4 cores
     * it stays at 5 threads, and the CPU_COUNT * 2 maximum is never reached.
     */
    private static final ExecutorService computeExecutor = new ThreadPoolExecutor(CPU_COUNT + 1, CPU_COUNT * 2,
            0L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * At most three io tasks run at once, and the rest wait in the queue.
     */
    private static final ExecutorService ioExecutor = Executors.newFixedThreadPool(3);

    private static final blm ioScheduler = boy.a(ioExecutor);
    private static final blm computeScheduler = boy.a(computeExecutor);

    private static int requestCount = 0;

    public static <T> blj.c<T, T> computeToMain() {
        return new blj.c<T, T>() {
            @Override
            public blj<T> a(blj<T> upstream) {
                return upstream.b(computeScheduler)
                        .a(blu.a());
            }
        };
    }

    public static <T> blj.c<T, T> ioToMain() {

        return new blj.c<T, T>() {
            @Override
            public blj<T> a(blj<T> upstream) {
                return upstream.b(ioScheduler)
                        .a(blu.a());
            }
        };
    }

    /**
     * Unlike ioToMain, no trailing .a(blu.a()) step is added.
     */
    public static <T> blj.c<T, T> ioSubscribe() {
        return new blj.c<T, T>() {
            @Override
            public blj<T> a(blj<T> upstream) {
                return upstream.b(ioScheduler);
            }
        };
    }
}
