package unnamed;

import com.tencent.qqlite.activity.RecommendContactActivity;
import com.tencent.qqlite.app.MessageObserver;

/** Messages came or were read: the unread count in the back label follows. */
public class RecommendContactFacadeObserver extends MessageObserver {
    private final RecommendContactActivity activity;

    public RecommendContactFacadeObserver(RecommendContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdate(int type, boolean isSuccess, Object data) {
        super.onUpdate(type, isSuccess, data);
        activity.runOnUiThread(new RecommendContactUiRunnable(activity));
    }
}
