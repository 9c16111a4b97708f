package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqlite.activity.Conversation;

/** The clock, date or time zone changed: the conversation tab's background pass formats the times again. */
public class TimeChangeReceiver extends BroadcastReceiver {
    private final Conversation conversation;

    public TimeChangeReceiver(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        synchronized (conversation.runLock) {
            conversation.runLock.notify();
        }
    }
}
