// Stand-in for the messaging framework's server configuration: configs kept on the device, clock and channel reports.
package mqq.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.tencent.qphone.base.util.QLog;
import mqq.app.AppRuntime;
import mqq.observer.BusinessObserver;

public class ServerConfigManager implements Manager {
    public enum ConfigType { common, app, user }

    private final AppRuntime app;

    public ServerConfigManager(AppRuntime app) {
        this.app = app;
    }

    private SharedPreferences prefs() {
        return app.getApplication().getSharedPreferences("mqq_server_config", Context.MODE_PRIVATE);
    }

    /** The config last stored for the account and type; "" when there is none. */
    public String getServerConfig(String uin, ConfigType type) {
        return prefs().getString(uin + "_" + type, "");
    }

    /** Drops the stored configs, so that they start again from the given version (0: none held). */
    public void resetServerConfig(int version) {
        prefs().edit().clear().putInt("version", version).commit();
    }

    /** Answers with the stored configs of the account: common and app under "0", user under the account. */
    public void requestServerConfig(BusinessObserver observer) {
        Bundle b = new Bundle();
        for (ConfigType t : ConfigType.values()) b.putString(t.name(), getServerConfig(t == ConfigType.user ? app.getAccount() : "0", t));
        observer.onReceive(0, true, b);
    }

    /** Answers with the time of the in-process server, which is the device clock. */
    public void correctTime(BusinessObserver observer) {
        Bundle b = new Bundle();
        b.putLong("serverTime", System.currentTimeMillis());
        observer.onReceive(0, true, b);
    }

    public void reportChannel(byte type, String key, String channel) {
        report(type, key, channel);
    }

    /** Records the install channel report in the log. */
    public void report(byte type, String key, String channel) {
        QLog.i("ServerConfigManager", QLog.USR, "report type=" + type + " key=" + key + " channel=" + channel);
    }

    @Override
    public void onDestroy() {
        // configs live in preferences; nothing is held
    }
}
