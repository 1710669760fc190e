package qqkj.qqkj_library.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 公共线程池: background work (requests, payment, uploads) runs here instead of on the main thread.
 */
public class ThreadPoolUtil {

    private static final AtomicInteger _count = new AtomicInteger();

    // Grows as needed and lets idle threads go after 60 s; daemon threads never hold the process.
    private static final ExecutorService _pool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadFactory() {
        @Override
        public Thread newThread(Runnable _runnable) {
            Thread _thread = new Thread(_runnable, "qqkj-pool-" + _count.incrementAndGet());
            _thread.setDaemon(true);
            return _thread;
        }
    });

    /**
     * Runs the task on the shared pool.
     */
    public static void execute(Runnable _runnable) {
        _pool.execute(_runnable);
    }
}
