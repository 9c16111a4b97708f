package unnamed;

import java.util.List;

import com.tencent.qqlite.activity.SplashActivityCore;

/**
 * Carries the databases of the former version (allDB, their names) over: each is opened, which
 * upgrades it, with the progress reported; when skipped they are dropped. Then the next screen.
 */
public class DbTransferTask implements Runnable {
    private final SplashActivityCore core;
    private final boolean skip;

    public DbTransferTask(SplashActivityCore core, boolean skip) {
        this.core = core;
        this.skip = skip;
    }

    public void run() {
        List dbs = core.allDB;
        int n = dbs == null ? 0 : dbs.size();
        for (int i = 0; i < n; i++) {
            String name = String.valueOf(dbs.get(i));
            if (skip) {
                core.mWrapperActivity.deleteDatabase(name);
            } else {
                try {
                    core.mWrapperActivity.openOrCreateDatabase(name, 0, null).close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                core.handler.obtainMessage(1, (i + 1) * 100 / n, 0).sendToTarget();
            }
        }
        core.handler.sendEmptyMessage(3);
    }
}
