package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.Conversation;

/** Closes the upgrade tip of the conversation list. */
public class TipsCloseListener implements View.OnClickListener {
    private final Conversation conversation;

    public TipsCloseListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(View v) {
        conversation.hasUpgradeTip = false;
        conversation.updateBannerState(null);
    }
}
