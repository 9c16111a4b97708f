package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.Conversation;

/** Once the conversation list has slid back down (by height) after the search, it stands in place again. */
public class SearchSlideOutListener implements Animation.AnimationListener {
    private final Conversation conversation;

    public SearchSlideOutListener(Conversation conversation, int height) {
        this.conversation = conversation;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        conversation.searchContainer.clearAnimation();
        conversation.titleBar.setEnabled(true);
        conversation.searchResultDialog = null;
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
