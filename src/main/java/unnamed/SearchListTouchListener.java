package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard when the search results are touched; the touch still scrolls the list. */
public class SearchListTouchListener implements View.OnTouchListener {
    private final InputMethodManager imm;

    public SearchListTouchListener(Context context, InputMethodManager imm) {
        this.imm = imm;
    }

    public boolean onTouch(View v, MotionEvent event) {
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        return false;
    }
}
