package unnamed;

import com.tencent.qqlite.app.MessageHandler;

import java.util.ArrayList;

/** What one client push announces: new c2c messages (types 1, 2, 4), discussions with news, a notification. */
public class ClientPushFlags {
    public boolean hasType1Push, hasType2Push, hasType4Push, hasDiscussionPush, hasNotification;
    public ArrayList discussionUins = new ArrayList();
    public String notificationContent;

    public ClientPushFlags(MessageHandler handler) {
    }
}
