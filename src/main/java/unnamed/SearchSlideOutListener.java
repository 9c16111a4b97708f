package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.Conversation;

/** Once the conversation list has slid back down (by height) after the search, it stands in place again. */
public class SearchSlideOutListener implements Animation.AnimationListener {
    private final Conversation c;

    public SearchSlideOutListener(Conversation c, int height) {
        this.c = c;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        c.searchContainer.clearAnimation();
        c.titleBar.setEnabled(true);
        c.searchResultDialog = null;
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
