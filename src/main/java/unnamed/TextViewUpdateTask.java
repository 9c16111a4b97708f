package unnamed;

import android.widget.TextView;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Lays a text view out and draws it again, on the UI thread. */
public class TextViewUpdateTask implements Runnable {
    private final ChatOptionActivity activity;
    private final TextView view;

    public TextViewUpdateTask(ChatOptionActivity activity, TextView view) {
        this.activity = activity;
        this.view = view;
    }

    public void run() {
        view.requestLayout();
        view.invalidate();
    }
}
