package unnamed;

import com.tencent.qqlite.app.MessageHandler;

/** The message handler's helper for troop sends. */
public class TroopSendHelper {
    final MessageHandler handler;

    public TroopSendHelper(MessageHandler handler, Object unused) {
        this.handler = handler;
    }
}
