package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.SearchTroopListActivity;

/** The search's progress dialog is gone: the screen no longer holds it. */
public class ProgressDismissListener implements DialogInterface.OnDismissListener {
    private final SearchTroopListActivity activity;

    public ProgressDismissListener(SearchTroopListActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        if (activity.progressDialog == dialog) {
            activity.progressDialog = null;
        }
    }
}
