package unnamed;

import android.content.DialogInterface;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qqlite.activity.TroopMemberListActivity;

/** The member search closed: the keyboard hides, the list slides back in and the search observer is removed. */
public class SearchDialogDismissListener implements DialogInterface.OnDismissListener {
    private final TroopMemberListActivity a;
    private final Animation slideIn;
    private final InputMethodManager imm;
    private final SearchDialogObserver observer;

    public SearchDialogDismissListener(TroopMemberListActivity a, Animation slideIn, InputMethodManager imm, SearchDialogObserver observer) {
        this.a = a;
        this.slideIn = slideIn;
        this.imm = imm;
        this.observer = observer;
    }

    public void onDismiss(DialogInterface dialog) {
        a.searchActive = false;
        a.lastSearchText = null;
        imm.hideSoftInputFromWindow(a.searchEditText.getWindowToken(), 0);
        a.contentLayout.startAnimation(slideIn);
        a.removeObserver(observer);
    }
}
