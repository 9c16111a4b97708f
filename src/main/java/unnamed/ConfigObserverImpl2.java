package unnamed;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.ConfigObserver;

/** A new version is announced: the conversation list shows the upgrade tip. */
public class ConfigObserverImpl2 extends ConfigObserver {
    private final Conversation conversation;

    public ConfigObserverImpl2(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    protected void onNewVersion(boolean isSuccess, long version) {
        if (isSuccess && version > 0) {
            conversation.uiHandler.sendEmptyMessage(Conversation.MSG_UPGRADE_INFO_SHOW);
        }
    }
}
