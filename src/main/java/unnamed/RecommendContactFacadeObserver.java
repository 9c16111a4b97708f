package unnamed;

import com.tencent.qqlite.activity.RecommendContactActivity;
import com.tencent.qqlite.app.MessageObserver;

/** Messages came or were read: the unread count in the back label follows. */
public class RecommendContactFacadeObserver extends MessageObserver {
    private final RecommendContactActivity a;

    public RecommendContactFacadeObserver(RecommendContactActivity a) {
        this.a = a;
    }

    @Override
    public void onUpdate(int type, boolean isSuccess, Object data) {
        super.onUpdate(type, isSuccess, data);
        a.runOnUiThread(new RecommendContactUiRunnable(a));
    }
}
