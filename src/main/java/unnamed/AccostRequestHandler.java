package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.app.MessageHandler;

/** The message handler's worker: marks a c2c conversation read up to the time another terminal of the account read it (what 1). */
public class AccostRequestHandler extends Handler {
    private final MessageHandler mh;

    public AccostRequestHandler(MessageHandler mh, Looper looper) {
        super(looper);
        this.mh = mh;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            long uin = msg.getData().getLong("update_unread_uin"), time = msg.getData().getLong("update_unread_time");
            mh.getAppInterface().getMessageFacade().updateReaded(String.valueOf(uin), 0, time);
        }
    }
}
