package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.Conversation;

/** Closes the upgrade tip of the conversation list. */
public class TipsCloseListener implements View.OnClickListener {
    private final Conversation c;

    public TipsCloseListener(Conversation c) {
        this.c = c;
    }

    public void onClick(View v) {
        c.hasUpgradeTip = false;
        c.updateBannerState(null);
    }
}
