package unnamed;

import android.os.Process;

import com.tencent.qqlite.app.QQAppInterface;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the threads of the runtime's task pool (executeTask): named, numbered, at background priority. */
public class ThreadFactoryImpl implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();
    /** unused stands for the compiler's access marker that the anonymous class took. */
    public ThreadFactoryImpl(QQAppInterface app, Object unused) {
    }

    public Thread newThread(final Runnable r) {
        return new Thread(new Runnable() {
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                r.run();
            }
        }, "QQAppInterface-task-" + count.incrementAndGet());
    }
}
