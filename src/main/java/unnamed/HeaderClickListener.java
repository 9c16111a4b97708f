package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.Conversation;

/** The search header of the conversation list opens the search. */
public class HeaderClickListener implements View.OnClickListener {
    private final Conversation conversation;

    public HeaderClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(View v) {
        conversation.showSearchDialog();
    }
}
