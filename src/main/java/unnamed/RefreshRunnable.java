package unnamed;

import com.tencent.mobileqq.activity.SpaceGateActivity;
import com.tencent.qqlite.activity.EmosmActivity;

/**
 * A message came in: the same-state box is shown again. For EmosmActivity the packages are shown
 * again, unless edit mode is on, where it waits (pendingRefresh).
 */
public class RefreshRunnable implements Runnable {
    private final SpaceGateActivity activity;
    private final EmosmActivity emosm;

    public RefreshRunnable(SpaceGateActivity activity) {
        this.activity = activity;
        this.emosm = null;
    }

    public RefreshRunnable(EmosmActivity emosm) {
        this.activity = null;
        this.emosm = emosm;
    }

    @Override
    public void run() {
        if (emosm == null) {
            activity.refresh(0);
        } else if (emosm.isFinishing()) {
            return;
        } else if (emosm.editMode) {
            emosm.pendingRefresh = true;
        } else {
            emosm.pendingRefresh = false;
            emosm.refreshPackages();
        }
    }
}
