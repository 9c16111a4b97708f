package unnamed;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The pool of UIThreadPool: up to size threads, each ending after keepAliveSeconds idle; waiting tasks queue up and can be taken back. */
public class UiAsyncThreadPool extends ThreadPoolExecutor {
    public UiAsyncThreadPool(int size, long keepAliveSeconds) {
        super(size, size, keepAliveSeconds, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }
}
