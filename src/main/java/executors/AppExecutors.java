package executors;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide executors for background work (the notification sync pages are fetched on its
 * pool).
 */
public final class AppExecutors {

    private static volatile AppExecutors instance;

    private final Pool pool = new Pool(Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors())));

    private AppExecutors() {
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors();
                }
            }
        }
        return instance;
    }

    public Pool getPool() {
        return pool;
    }

    /** A pool of background threads. */
    public static final class Pool {
        private final ExecutorService executor;

        Pool(ExecutorService executor) {
            this.executor = executor;
        }

        public Executor getExecutor() {
            return executor;
        }
    }
}
