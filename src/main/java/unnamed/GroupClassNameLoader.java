package unnamed;

import com.tencent.qqlite.activity.TroopInfoActivity;
import com.tencent.qqlite.troopinfo.GroupCatalogBean;
import com.tencent.qqlite.troopinfo.GroupCatalogTool;

/** Looks up, off the UI thread, the name of the troop's class (groupClassExt); the screen then shows it. */
public class GroupClassNameLoader implements Runnable {
    private final TroopInfoActivity activity;

    public GroupClassNameLoader(TroopInfoActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.groupClassExt == 0) {
            return;
        }
        GroupCatalogBean bean = GroupCatalogTool.getInstance(activity).findCatalogById(activity, Long.toString(activity.groupClassExt));
        if (bean != null && bean.getName() != null) {
            activity.className = bean.getName();
            activity.handler.obtainMessage(TroopInfoActivity.MSG_REFRESH_GROUP_CLASS_NAME, activity.className).sendToTarget();
        }
    }
}
