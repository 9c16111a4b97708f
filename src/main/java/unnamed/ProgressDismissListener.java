package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.SearchTroopListActivity;

/** The search's progress dialog is gone: the screen no longer holds it. */
public class ProgressDismissListener implements DialogInterface.OnDismissListener {
    private final SearchTroopListActivity a;

    public ProgressDismissListener(SearchTroopListActivity a) {
        this.a = a;
    }

    public void onDismiss(DialogInterface dialog) {
        if (a.progressDialog == dialog) {
            a.progressDialog = null;
        }
    }
}
