package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.Conversation;

/** Scrolls the conversation list back to its top. */
public class ScrollToTopClickListener implements View.OnClickListener {
    private final Conversation conversation;

    public ScrollToTopClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(View v) {
        conversation.recentListView.setSelection(0);
    }
}
