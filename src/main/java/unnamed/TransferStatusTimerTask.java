package unnamed;

import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity;

import java.util.TimerTask;

/** Every few seconds while the troop files are open: the count of running transfers is shown again. */
public class TransferStatusTimerTask extends TimerTask {
    private final TroopFileBroswerActivity activity;

    public TransferStatusTimerTask(TroopFileBroswerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.updateTransferStatus();
            }
        });
    }
}
