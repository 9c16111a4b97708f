package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity;

/** The troop's members were refreshed: the files show their uploaders' names again. */
public class MemberRefreshHandler extends Handler {
    private final TroopFileBroswerActivity activity;

    public MemberRefreshHandler(TroopFileBroswerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.fileListAdapter != null) {
            activity.fileListAdapter.notifyDataSetChanged();
        }
    }
}
