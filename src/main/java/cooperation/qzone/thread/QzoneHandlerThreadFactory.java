package cooperation.qzone.thread;

import java.util.HashMap;

/** The feeds module's named worker threads ("RealTime_HandlerThread", "Normal_HandlerThread"), each started on its first use. */
public class QzoneHandlerThreadFactory {
    private static final HashMap<String, QzoneBaseThread> threads = new HashMap<String, QzoneBaseThread>();

    public static synchronized QzoneBaseThread getHandlerThread(String name) {
        QzoneBaseThread thread = threads.get(name);
        if (thread == null) {
            thread = new QzoneBaseThread(name);
            threads.put(name, thread);
        }
        return thread;
    }
}
