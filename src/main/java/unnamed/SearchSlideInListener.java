package unnamed;

import android.view.animation.Animation;

import com.tencent.qqlite.activity.Conversation;

/** Once the conversation list has slid up under the title, the search shows. */
public class SearchSlideInListener implements Animation.AnimationListener {
    private final Conversation conversation;

    public SearchSlideInListener(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onAnimationStart(Animation animation) {
        conversation.titleBar.setEnabled(false);
    }

    public void onAnimationEnd(Animation animation) {
        if (conversation.searchResultDialog != null && !conversation.getActivity().isFinishing()) {
            conversation.searchResultDialog.show();
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
