package app.executor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background thread pool, for work that must leave the main thread (disk cache clears,
 * preloads, startup checks).
 */
public final class AppExecutors implements Executor {

    private static final AppExecutors INSTANCE = new AppExecutors();

    private final ExecutorService background;

    private AppExecutors() {
        final AtomicInteger count = new AtomicInteger();
        ThreadFactory factory = runnable -> {
            Thread thread = new Thread(runnable, "app-background-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        };
        background = Executors.newCachedThreadPool(factory);
    }

    public static AppExecutors getInstance() {
        return INSTANCE;
    }

    /** The background executor. */
    public static Executor getExecutor() {
        return INSTANCE;
    }

    /** Runs the task on a background thread. */
    @Override
    public void execute(Runnable command) {
        background.execute(command);
    }
}
