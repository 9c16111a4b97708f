package unnamed;

import com.tencent.gamecenter.http.utils.AsyncHttpConnectionManager;

/** Holds the one AsyncHttpConnectionManager, made when first asked for. */
public class ConnectionManagerHolder {
    private static final AsyncHttpConnectionManager INSTANCE = new AsyncHttpConnectionManager();

    public static AsyncHttpConnectionManager getInstance() {
        return INSTANCE;
    }
}
