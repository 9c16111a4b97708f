package unnamed;

import android.widget.TextView;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** Lays a text view out and draws it again, on the UI thread. */
public class TextViewUpdateTask implements Runnable {
    private final ChatOptionActivity a;
    private final TextView view;

    public TextViewUpdateTask(ChatOptionActivity a, TextView view) {
        this.a = a;
        this.view = view;
    }

    public void run() {
        view.requestLayout();
        view.invalidate();
    }
}
