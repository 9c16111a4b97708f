package unnamed;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** The member search closed: the keyboard hides, the list slides back in and the search observer is removed. */
public class SearchDialogDismissListener implements DialogInterface.OnDismissListener {
    private final TroopMemberListActivity activity;
    private final Animation slideIn;
    private final InputMethodManager imm;
    private final SearchDialogObserver observer;

    public SearchDialogDismissListener(TroopMemberListActivity activity, Animation slideIn, InputMethodManager imm, SearchDialogObserver observer) {
        this.activity = activity;
        this.slideIn = slideIn;
        this.imm = imm;
        this.observer = observer;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.searchActive = false;
        activity.lastSearchText = null;
        imm.hideSoftInputFromWindow(activity.searchEditText.getWindowToken(), 0);
        activity.contentLayout.startAnimation(slideIn);
        activity.removeObserver(observer);
    }
}
