package unnamed;

import com.tencent.mobileqq.activity.SpaceGateActivity;

/** A message came in: the same-state box is shown again. */
public class RefreshRunnable implements Runnable {
    private final SpaceGateActivity activity;

    public RefreshRunnable(SpaceGateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refresh(0);
    }
}
