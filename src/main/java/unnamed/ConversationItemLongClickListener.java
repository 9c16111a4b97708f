package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.widget.AdapterView;

/** A long press on a conversation asks whether to delete it. */
public class ConversationItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private final Conversation conversation;

    public ConversationItemLongClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        Object tag = view.getTag(-2);
        if (!(tag instanceof RecentUser)) {
            return false;
        }
        conversation.selectedUser = (RecentUser) tag;
        conversation.selectedUin = conversation.selectedUser.uin;
        conversation.selectedIndex = position;
        conversation.createDeleteDialog().show();
        return true;
    }
}
