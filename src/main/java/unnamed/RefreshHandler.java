package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.NearbyTroopActivity;
import com.tencent.qqlite.adapter.CharDividedFacePreloadBaseAdapter;

/**
 * The delayed messages of two callers. For a face list, 0 redraws it once decoded faces came in.
 * For the nearby troops, 1 hides the pull header after a refresh that worked, 2 ends a refresh
 * that found no network.
 */
public class RefreshHandler extends Handler {
    private CharDividedFacePreloadBaseAdapter adapter;
    private NearbyTroopActivity activity;

    public RefreshHandler(CharDividedFacePreloadBaseAdapter adapter) {
        super(Looper.getMainLooper());
        this.adapter = adapter;
    }

    public RefreshHandler(NearbyTroopActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (adapter != null) {
            if (msg.what == 0) {
                adapter.refreshFaces();
            }
        } else if (msg.what == 1) {
            activity.listView.hideOverScrollHeader();
        } else if (msg.what == 2) {
            activity.onRefreshComplete(false);
        }
    }
}
