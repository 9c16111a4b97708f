package unnamed;

import android.os.Bundle;

import com.tencent.extension.util.OpenIdObserver;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.data.OpenID;

import mqq.observer.AccountObserver;

/** Keeps the open id that the sign-in server issued for an app in the message cache, and tells the OpenIdObservers. */
public class OpenIdRequestCallback extends AccountObserver {
    private final MessageHandler mh;
    private final String appId;

    public OpenIdRequestCallback(MessageHandler mh, String appId) {
        this.mh = mh;
        this.appId = appId;
    }

    @Override
    public void onReceive(int type, boolean ok, Bundle b) {
        super.onReceive(type, ok, b);
        if (type == TYPE_CUSTOM_SIG && ok && b.getString("openid") != null) {
            OpenID id = new OpenID();
            id.appID = appId;
            id.openID = b.getString("openid");
            mh.getMessageCache().putOpenID(appId, id);
            mh.notifyUI(OpenIdObserver.TYPE_OPEN_ID, true, id);
        }
    }
}
