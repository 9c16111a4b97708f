package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.widget.SlideDetectListView;

/** A conversation row slid aside becomes the chosen one (for its delete); released, none is. */
public class SlideDetectListener implements SlideDetectListView.OnSlideListener {
    private final Conversation conversation;

    public SlideDetectListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onSlideItem(SlideDetectListView parent, View view, int position) {
        Object tag = view == null ? null : view.getTag(-2);
        if (tag instanceof RecentUser) {
            conversation.selectedUser = (RecentUser) tag;
            conversation.selectedUin = conversation.selectedUser.uin;
            conversation.selectedIndex = position;
        }
    }

    public void onSlideItemRelease(SlideDetectListView parent, View view, int position) {
        if (conversation.selectedIndex == position) {
            conversation.selectedUser = null;
        }
    }
}
