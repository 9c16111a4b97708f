package unnamed;

import com.tencent.qqlite.adapter.BaseWhatASmoothAdapter;

/**
 * The state of a row of the smooth adapter, kept as its view's tag: the row's pending task, whether
 * it ran (done) and whether its bind is still wanted (active; an inactive one is cancelled).
 */
public class ViewTag {
    private boolean active, done;
    private Runnable task;

    public ViewTag(BaseWhatASmoothAdapter adapter, Object unused) {
    }

    public static void setActive(ViewTag t, boolean active) {
        t.active = active;
    }

    public static boolean isCancelled(ViewTag t) {
        return !t.active;
    }

    public static void setTask(ViewTag t, Runnable task) {
        t.task = task;
    }

    public static Runnable getTask(ViewTag t) {
        return t.task;
    }

    public static void setDone(ViewTag t, boolean done) {
        t.done = done;
    }

    public static boolean isDone(ViewTag t) {
        return t.done;
    }
}
