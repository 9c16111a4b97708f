package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qqlite.app.QQAppInterface;

import mqq.observer.BusinessObserver;

/**
 * Takes the server config: the common config's server lists (<serverlist_wifi>, <serverlist_2g3g>,
 * comma separated) are stored in the "QQLite" preferences, where getRandomServer picks from them.
 */
public class ServerConfigCallback implements BusinessObserver {
    private final QQAppInterface app;

    public ServerConfigCallback(QQAppInterface app) {
        this.app = app;
    }

    public void onReceive(int type, boolean isSuccess, Bundle data) {
        String common = isSuccess && data != null ? data.getString("common") : null;
        if (common == null) {
            return;
        }
        android.content.SharedPreferences.Editor editor = app.getApp().getSharedPreferences("QQLite", Context.MODE_PRIVATE).edit();
        for (String key : new String[] {"serverlist_wifi", "serverlist_2g3g"}) {
            int start = common.indexOf("<" + key + ">"), end = common.indexOf("</" + key + ">");
            if (start >= 0 && end > start) {
                editor.putString(key, common.substring(start + key.length() + 2, end).trim());
            }
        }
        editor.commit();
    }
}
