package unnamed;

import com.tencent.qqlite.activity.TroopSeedActivity;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

import java.util.List;

/**
 * The troop list changed after the page asked to create a troop: the account's newest troop of
 * that name is the one created, and the page shows it done; a failure is told.
 */
public class FriendListListener extends FriendListObserver {
    private final TroopSeedActivity activity;

    public FriendListListener(TroopSeedActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onUpdateTroopList(boolean isSuccess) {
        if (activity.troopSeedInfo == null || activity.troopSeedInfo.getTroopInfo() != null || activity.progressDialog == null) {
            return;
        }
        activity.dismissProgressDialog();
        TroopInfo created = null;
        if (isSuccess) {
            EntityManager em = activity.app.getEntityManagerFactory().createEntityManager();
            try {
                List list = em.query(TroopInfo.class, false, "troopname=? and troopowneruin=?",
                        new String[] { activity.troopSeedInfo.groupName, activity.app.getCurrentAccountUin() }, null, null, null, null);
                for (int i = 0; list != null && i < list.size(); i++) {
                    TroopInfo t = (TroopInfo) list.get(i);
                    if (created == null || Long.parseLong(t.troopuin) > Long.parseLong(created.troopuin)) {
                        created = t;
                    }
                }
            } finally {
                em.close();
            }
        }
        if (created == null) {
            QQToast.makeText(activity, R.string.share_troop_fail, 0).show();
            return;
        }
        activity.troopSeedInfo.setTroopInfo(created);
        activity.showDoneState();
    }
}
