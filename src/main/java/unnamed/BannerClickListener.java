package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.struct.PushBanner;

/** A push banner does its jump: a screen of the app ("app" with its class, "cmp"), else its url. */
public class BannerClickListener implements View.OnClickListener {
    private final Conversation conversation;

    public BannerClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(View v) {
        if (!(v.getTag() instanceof PushBanner)) {
            return;
        }
        PushBanner banner = (PushBanner) v.getTag();
        String cmp = banner.jumpAction != null && "app".equals(banner.jumpAction.getType()) ? banner.jumpAction.getAttribute("cmp") : null;
        if (cmp != null) {
            conversation.startActivity(new Intent().setClassName(conversation.getActivity(), cmp));
        } else if (banner.jumpUrl.length() > 0) {
            conversation.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner.jumpUrl)));
        }
    }
}
