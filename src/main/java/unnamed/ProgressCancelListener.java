package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.SearchTroopListActivity;

/** The search's progress dialog was cancelled: the footer can load again. */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private final SearchTroopListActivity activity;

    public ProgressCancelListener(SearchTroopListActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.footerText.setEnabled(true);
        activity.dismissProgressDialog();
    }
}
