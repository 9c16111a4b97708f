package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.app.QQAppInterface;

/** Registers the friends' status push when the check that postStatusPushDelayed scheduled (102023) is due. */
public class StatusPushHandler extends Handler {
    private static final int MSG_FSTATUS_CHECK = 102023;
    private final QQAppInterface app;

    public StatusPushHandler(QQAppInterface app, Looper looper) {
        super(looper);
        this.app = app;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_FSTATUS_CHECK) {
            QQAppInterface.callRegisterStatusPush(app, app.getApp());
        }
    }
}
