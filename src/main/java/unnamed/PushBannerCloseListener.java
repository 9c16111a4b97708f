package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.tencent.qqlite.activity.Conversation;

/** Closes the push banners of the conversation list for good (push_banner_display). */
public class PushBannerCloseListener implements View.OnClickListener {
    private final Conversation conversation;
    private final SharedPreferences sp;

    public PushBannerCloseListener(Conversation conversation, SharedPreferences sp) {
        this.conversation = conversation;
        this.sp = sp;
    }

    public void onClick(View v) {
        sp.edit().putBoolean("push_banner_display", false).commit();
        conversation.hasPushBanner = false;
        conversation.bannerContainer.setPadding(0, -1, 0, 0);
        conversation.updateBannerState(null);
    }
}
