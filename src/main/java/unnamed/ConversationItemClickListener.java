package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.activity.TroopAssistantActivity;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.managers.TroopAssistantManager;
import com.tencent.widget.AdapterView;

/** A conversation of the list opens its chat, a system uin's the screen that the account gives it, the troop assistant its troops. */
public class ConversationItemClickListener implements AdapterView.OnItemClickListener {
    private final Conversation conversation;

    public ConversationItemClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Object tag = view.getTag(-2);
        if (tag instanceof RecentUser) {
            RecentUser ru = (RecentUser) tag;
            conversation.clickedUser = ru;
            // a system uin's row opens its own screen (system messages, data line ...), any other its chat
            Intent session = ru.type == TroopAssistantManager.ASSISTANT_TYPE ? new Intent(conversation.getActivity(), TroopAssistantActivity.class)
                    : conversation.app.getSessionIntent(conversation.getActivity(), ru.uin, ru.type);
            if (!ChatActivity.class.getName().equals(session.getComponent().getClassName())) {
                conversation.startActivity(session);
                return;
            }
            conversation.openChat(ru.uin, ru.type, session.getStringExtra("uinname"));
        }
    }
}
