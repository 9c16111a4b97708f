package unnamed;

import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQInitHandler;

import java.io.File;

/** The cache clean's slow part, on its own thread: the portraits older than thirty days are deleted. */
public class CacheCleanTask implements Runnable {
    private final QQInitHandler initHandler;

    public CacheCleanTask(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    public void run() {
        initHandler.deleteExpiredFiles(new File(AppConstants.PATH_PORTRAIT));
    }
}
