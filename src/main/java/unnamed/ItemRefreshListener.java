package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.data.RecentUser;

/** Redraws the conversation row that was clicked, or the whole list for another view. */
public class ItemRefreshListener implements View.OnClickListener {
    private final Conversation c;

    public ItemRefreshListener(Conversation c) {
        this.c = c;
    }

    public void onClick(View v) {
        Object tag = v.getTag(-2);
        if (tag instanceof RecentUser) {
            c.refreshRecentItem(((RecentUser) tag).uin, ((RecentUser) tag).type);
        } else {
            c.scheduleRefresh();
        }
    }
}
