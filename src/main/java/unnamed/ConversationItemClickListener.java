package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.widget.AdapterView;

/** A conversation of the list opens its chat. */
public class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    private final Conversation c;

    public ConversationItemClickListener(Conversation c) {
        this.c = c;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object tag = view.getTag(-2);
        if (tag instanceof RecentUser) {
            RecentUser ru = (RecentUser) tag;
            c.clickedUser = ru;
            c.openChat(ru.uin, ru.type, ru.displayName != null ? ru.displayName : c.app.getDisplayName(ru.uin, ru.type));
        }
    }
}
