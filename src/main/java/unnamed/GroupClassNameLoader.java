package unnamed;

import com.tencent.qqlite.activity.TroopInfoActivity;
import com.tencent.qqlite.troopinfo.GroupCatalogBean;
import com.tencent.qqlite.troopinfo.GroupCatalogTool;

/** Looks up, off the UI thread, the name of the troop's class (groupClassExt); the screen then shows it. */
public class GroupClassNameLoader implements Runnable {
    private final TroopInfoActivity a;

    public GroupClassNameLoader(TroopInfoActivity a) {
        this.a = a;
    }

    public void run() {
        if (a.groupClassExt == 0) {
            return;
        }
        GroupCatalogBean bean = GroupCatalogTool.getInstance(a).findCatalogById(a, Long.toString(a.groupClassExt));
        if (bean != null && bean.getName() != null) {
            a.className = bean.getName();
            a.handler.obtainMessage(TroopInfoActivity.MSG_REFRESH_GROUP_CLASS_NAME, a.className).sendToTarget();
        }
    }
}
