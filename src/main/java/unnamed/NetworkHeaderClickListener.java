package unnamed;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.tencent.qqlite.activity.Conversation;

/** The "network unavailable" header opens the network settings. */
public class NetworkHeaderClickListener implements View.OnClickListener {
    private final Conversation conversation;

    public NetworkHeaderClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(View v) {
        conversation.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
