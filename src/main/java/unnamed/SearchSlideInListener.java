package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.Conversation;

/** Once the conversation list has slid up under the title, the search shows. */
public class SearchSlideInListener implements Animation.AnimationListener {
    private final Conversation c;

    public SearchSlideInListener(Conversation c) {
        this.c = c;
    }

    public void onAnimationStart(Animation animation) {
        c.titleBar.setEnabled(false);
    }

    public void onAnimationEnd(Animation animation) {
        if (c.searchResultDialog != null && !c.getActivity().isFinishing()) {
            c.searchResultDialog.show();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
