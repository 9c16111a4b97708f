package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.mobileqq.activity.SpaceGateActivity;

/** The handler of the same-state box screen: a message shows the box again. */
public class SpaceGateHandler extends Handler {
    private final SpaceGateActivity activity;

    public SpaceGateHandler(SpaceGateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.refresh(msg.what);
    }
}
