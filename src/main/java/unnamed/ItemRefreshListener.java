package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.data.RecentUser;

/** Redraws the conversation row that was clicked, or the whole list for another view. */
public class ItemRefreshListener implements View.OnClickListener {
    private final Conversation conversation;

    public ItemRefreshListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(View v) {
        Object tag = v.getTag(-2);
        if (tag instanceof RecentUser) {
            conversation.refreshRecentItem(((RecentUser) tag).uin, ((RecentUser) tag).type);
        } else {
            conversation.scheduleRefresh();
        }
    }
}
