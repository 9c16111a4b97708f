package unnamed;

import android.view.View;

import com.tencent.qqlite.adapter.BaseWhatASmoothAdapter;

/** A row's load, run where the adapter runs its tasks: gets the row's data and schedules its bind. */
public class DeferredLoadTask implements Runnable {
    private final BaseWhatASmoothAdapter adapter;
    private final View view;
    private final String key;
    private final int position;
    private final ViewTag tag;

    public DeferredLoadTask(BaseWhatASmoothAdapter adapter, View view, String key, int position, ViewTag tag) {
        this.adapter = adapter;
        this.view = view;
        this.key = key;
        this.position = position;
        this.tag = tag;
    }

    public void run() {
        adapter.scheduleBind(view, key, position, tag);
    }
}
