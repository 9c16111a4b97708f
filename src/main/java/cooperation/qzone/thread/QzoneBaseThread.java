package cooperation.qzone.thread;

import android.os.Handler;
import android.os.HandlerThread;

/** One worker thread of the feeds module and the handler that runs work on it. */
public class QzoneBaseThread {
    private final Handler handler;

    QzoneBaseThread(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public Handler getHandler() {
        return handler;
    }

    public boolean post(Runnable r) {
        return handler.post(r);
    }
}
