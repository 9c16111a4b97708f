package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.activity.Conversation;

/** The upgrade tip leads to the "me" tab, where the upgrade is offered. */
public class TipsClickListener implements View.OnClickListener {
    private final Conversation conversation;

    public TipsClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(View v) {
        conversation.startActivity(new Intent(conversation.getActivity(), MainActivity.class).putExtra(MainActivity.TAB_INDEX, MainActivity.SettingTab)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }
}
