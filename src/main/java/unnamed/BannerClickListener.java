package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.struct.PushBanner;

/** A push banner does its jump. */
public class BannerClickListener implements View.OnClickListener {
    private final Conversation c;

    public BannerClickListener(Conversation c) {
        this.c = c;
    }

    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag instanceof PushBanner && ((PushBanner) tag).jumpAction != null) {
            ((PushBanner) tag).jumpAction.doAction();
        }
    }
}
