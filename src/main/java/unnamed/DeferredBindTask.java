package unnamed;

import android.view.View;

import com.tencent.qqlite.adapter.BaseWhatASmoothAdapter;

/**
 * Binds a row's loaded data on the main thread, if the view still shows that row (its tag is still
 * the key of the load); the view's tag then marks the row as bound under the current token.
 */
public class DeferredBindTask implements Runnable {
    private final BaseWhatASmoothAdapter adapter;
    private final View view;
    private final Object data, key;
    private final int position;
    private final ViewTag tag;

    public DeferredBindTask(BaseWhatASmoothAdapter adapter, View view, Object data, Object key, int position, ViewTag tag) {
        this.adapter = adapter;
        this.view = view;
        this.data = data;
        this.key = key;
        this.position = position;
        this.tag = tag;
    }

    public void run() {
        ViewTag.setActive(tag, false);
        if (key.equals(view.getTag())) {
            adapter.bindView(view, data);
            view.setTag(adapter.currentToken + adapter.getItem(position));
        }
    }
}
