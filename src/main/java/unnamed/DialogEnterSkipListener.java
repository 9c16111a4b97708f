package unnamed;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.NearbyTroopActivity;

/** The account allows its location for nearby troops: the consent is kept and the guide closes. */
public class DialogEnterSkipListener implements View.OnClickListener {
    private final NearbyTroopActivity activity;
    private final SharedPreferences prefs;
    private final String uin;
    private final Dialog dialog;

    public DialogEnterSkipListener(NearbyTroopActivity activity, SharedPreferences prefs, String uin, Dialog dialog) {
        this.activity = activity;
        this.prefs = prefs;
        this.uin = uin;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        prefs.edit().putBoolean(activity.getString(R.string.PREF_ALLOW_LOCATE_FOR_NEARBY_TROOP_KEY) + uin, true).commit();
        dialog.dismiss();
    }
}
