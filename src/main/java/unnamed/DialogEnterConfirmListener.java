package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.NearbyTroopActivity;

/** The location guide closed: with the account's consent the troops are looked up, without it the screen closes. */
public class DialogEnterConfirmListener implements DialogInterface.OnDismissListener {
    private final NearbyTroopActivity activity;
    private final SharedPreferences prefs;
    private final String uin;

    public DialogEnterConfirmListener(NearbyTroopActivity activity, SharedPreferences prefs, String uin) {
        this.activity = activity;
        this.prefs = prefs;
        this.uin = uin;
    }

    public void onDismiss(DialogInterface dialog) {
        if (prefs.getBoolean(activity.getString(R.string.PREF_ALLOW_LOCATE_FOR_NEARBY_TROOP_KEY) + uin, false)) {
            activity.refreshTroops();
        } else {
            activity.finish();
        }
    }
}
