package unnamed;

import com.tencent.mobileqq.activity.contact.TroopListActivity;
import com.tencent.mobileqq.app.TroopObserver;

/** A troop's information came: the troop list shows it. */
public class TroopListTroopObserver extends TroopObserver {
    private final TroopListActivity activity;

    public TroopListTroopObserver(TroopListActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    protected void onGetTroopInfoResult(boolean isSuccess, String troopUin) {
        if (isSuccess) {
            activity.refreshAdapter();
        }
    }
}
