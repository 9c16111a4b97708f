package unnamed;

import android.content.DialogInterface;

import com.tencent.qqlite.activity.SearchTroopListActivity;

/** The search's progress dialog was cancelled: the footer can load again. */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {
    private final SearchTroopListActivity a;

    public ProgressCancelListener(SearchTroopListActivity a) {
        this.a = a;
    }

    public void onCancel(DialogInterface dialog) {
        a.footerText.setEnabled(true);
        a.dismissProgressDialog();
    }
}
