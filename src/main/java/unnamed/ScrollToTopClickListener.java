package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.Conversation;

/** Scrolls the conversation list back to its top. */
public class ScrollToTopClickListener implements View.OnClickListener {
    private final Conversation c;

    public ScrollToTopClickListener(Conversation c) {
        this.c = c;
    }

    public void onClick(View v) {
        c.recentListView.setSelection(0);
    }
}
