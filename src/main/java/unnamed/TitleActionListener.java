package unnamed;

import android.view.View;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.activity.Conversation;

/** The action button of the conversation title starts a multi-person chat; its result (1300) opens the discussion. */
public class TitleActionListener implements View.OnClickListener {
    private final Conversation conversation;

    public TitleActionListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(View v) {
        if (conversation.getActivity() instanceof MainActivity) {
            ((MainActivity) conversation.getActivity()).startSelectMember();
        }
    }
}
