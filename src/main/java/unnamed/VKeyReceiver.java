package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qqlite.app.QQInitHandler;

/** The two-hour alarm ("com.tencent.getvkey"): the session key is asked for again. */
public class VKeyReceiver extends BroadcastReceiver {
    private final QQInitHandler initHandler;

    public VKeyReceiver(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (initHandler.app.isLogin()) {
            initHandler.requestVKey();
        }
    }
}
