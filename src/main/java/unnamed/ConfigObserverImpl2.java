package unnamed;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.app.ConfigObserver;

/** A new version is announced: the conversation list shows the upgrade tip. */
public class ConfigObserverImpl2 extends ConfigObserver {
    private final Conversation c;

    public ConfigObserverImpl2(Conversation c) {
        this.c = c;
    }

    @Override
    protected void onNewVersion(boolean isSuccess, long version) {
        if (isSuccess && version > 0) {
            c.uiHandler.sendEmptyMessage(Conversation.MSG_UPGRADE_INFO_SHOW);
        }
    }
}
