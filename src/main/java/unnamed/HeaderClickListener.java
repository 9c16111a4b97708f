package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.Conversation;

/** The search header of the conversation list opens the search. */
public class HeaderClickListener implements View.OnClickListener {
    private final Conversation c;

    public HeaderClickListener(Conversation c) {
        this.c = c;
    }

    public void onClick(View v) {
        c.showSearchDialog();
    }
}
