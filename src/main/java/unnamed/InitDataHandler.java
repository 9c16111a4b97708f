package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mobileqq.troop.activity.TroopFileBroswerActivity;

/** Message INIT_DATA (0), posted once the window has the focus: the troop's files start loading. */
public class InitDataHandler extends Handler {
    private final TroopFileBroswerActivity activity;

    public InitDataHandler(TroopFileBroswerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.startLoadFiles();
        }
    }
}
