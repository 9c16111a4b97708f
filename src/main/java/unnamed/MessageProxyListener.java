package unnamed;

import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.app.proxy.ProxyListener;

/** The message handler's listener on its stores. */
public class MessageProxyListener implements ProxyListener {
    public MessageProxyListener(MessageHandler handler) {
    }
}
