package unnamed;

import android.view.View;

import com.tencent.qqlite.adapter.BaseWhatASmoothAdapter;

/** A row's load, run where the adapter runs its tasks: gets the row's data and schedules its bind. */
public class DeferredLoadTask implements Runnable {
    private final BaseWhatASmoothAdapter a;
    private final View view;
    private final String key;
    private final int position;
    private final ViewTag tag;

    public DeferredLoadTask(BaseWhatASmoothAdapter a, View view, String key, int position, ViewTag tag) {
        this.a = a;
        this.view = view;
        this.key = key;
        this.position = position;
        this.tag = tag;
    }

    public void run() {
        a.scheduleBind(view, key, position, tag);
    }
}
