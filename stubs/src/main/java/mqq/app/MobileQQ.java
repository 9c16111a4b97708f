// Stand-in for the messaging framework's Application: creates and holds the account runtime and tracks the open screens.
package mqq.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import com.tencent.qphone.base.util.BaseApplication;
import java.util.ArrayList;
import java.util.List;

public abstract class MobileQQ extends BaseApplication {
    public static MobileQQ sMobileQQ;
    /** Broadcast to the app's own components when the process signed in to an account (extra "account"). */
    public static final String ACTION_ACCOUNT_CHANGED = "mqq.intent.action.ACCOUNT_CHANGED";

    private AppRuntime runtime;
    /** The runtimes of the app's other processes (all in this one JVM), by process name. */
    private final java.util.Map<String, AppRuntime> processRuntimes = new java.util.HashMap<>();
    private final List<AppActivity> activities = new ArrayList<>();
    private int startedActivities;

    public MobileQQ() {
        sMobileQQ = this;
    }

    public static MobileQQ getMobileQQ() {
        return sMobileQQ;
    }

    /** Makes the application's runtime object; the framework then gives it its account and creates it. */
    protected abstract AppRuntime createRuntime(String processName);

    private SharedPreferences accounts() {
        return getSharedPreferences("mqq_runtime", Context.MODE_PRIVATE);
    }

    /** The runtime of the current account, created on first use for the account last signed in ("0" when none). */
    public synchronized AppRuntime waitAppRuntime() {
        if (runtime == null) {
            SharedPreferences sp = accounts();
            runtime = createRuntime(getProcessName());
            runtime.init(this, sp.getString("uin", "0"), sp.getBoolean("login", false));
            runtime.onCreate(null);
            if (startedActivities > 0) runtime.onRunningForeground();
        }
        return runtime;
    }

    /**
     * The runtime of the app's process processName for the current account: the application makes
     * it (createRuntime) when the process first runs, and again after the account changed.
     */
    public synchronized AppRuntime waitProcessRuntime(String processName) {
        String uin = accounts().getString("uin", "0");
        AppRuntime r = processRuntimes.get(processName);
        if (r == null || !uin.equals(r.getAccount())) {
            if (r != null) r.onDestroy();
            r = createRuntime(processName);
            r.init(this, uin, accounts().getBoolean("login", false));
            r.onCreate(null);
            processRuntimes.put(processName, r);
        }
        return r;
    }

    /** The runtime of the current account, or null while none was made. */
    public synchronized AppRuntime peekAppRuntime() {
        return runtime;
    }

    public AppRuntime getRuntime() {
        return waitAppRuntime();
    }

    public AppRuntime getAppRuntime(String uin) throws AccountNotMatchException {
        AppRuntime r = waitAppRuntime();
        if (!r.getAccount().equals(uin)) throw new AccountNotMatchException(r.getAccount(), uin);
        return r;
    }

    /**
     * Signs the process in to uin: the old runtime is destroyed (unless it is uin's, still signed in), a new one created
     * for uin, and the screens told.
     */
    synchronized void switchAccount(String uin) {
        accounts().edit().putString("uin", uin).putBoolean("login", true).commit();
        if (runtime != null && runtime.getAccount().equals(uin) && runtime.isLogin()) {
            runtime.init(this, uin, true);
            return;
        }
        if (runtime != null) runtime.onDestroy();
        runtime = null;
        waitAppRuntime();
        sendBroadcast(new Intent(ACTION_ACCOUNT_CHANGED).putExtra("account", uin).setPackage(getPackageName()));
        forEachActivity(AppActivity::onAccountChanged);
    }

    void notifyAccountChangeFailed() {
        forEachActivity(AppActivity::onAccoutChangeFailed);
    }

    void onRuntimeLogout(AppRuntime r, Constants.LogoutReason reason) {
        accounts().edit().putBoolean("login", false).commit();
        forEachActivity(a -> a.onLogout(reason));
    }

    public String getProperty(String key) {
        return getSharedPreferences("mqq_properties", Context.MODE_PRIVATE).getString(key, null);
    }

    public void setProperty(String key, String value) {
        getSharedPreferences("mqq_properties", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    private void forEachActivity(java.util.function.Consumer<AppActivity> action) {
        new Handler(Looper.getMainLooper()).post(() -> {
            List<AppActivity> copy;
            synchronized (activities) {
                copy = new ArrayList<>(activities);
            }
            for (AppActivity a : copy) action.accept(a);
        });
    }

    void onActivityCreate(AppActivity a) {
        synchronized (activities) {
            activities.add(a);
        }
    }

    void onActivityDestroy(AppActivity a) {
        synchronized (activities) {
            activities.remove(a);
        }
    }

    /** Counts the started screens; the runtime runs in the background when none is started. */
    synchronized void onActivityStarted(boolean started) {
        startedActivities += started ? 1 : -1;
        if (runtime == null) return;
        if (started && startedActivities == 1) runtime.onRunningForeground();
        else if (!started && startedActivities == 0) runtime.onRunningBackground(null);
    }

    public void closeAllActivities() {
        List<AppActivity> copy;
        synchronized (activities) {
            copy = new ArrayList<>(activities);
        }
        for (Activity a : copy) a.finish();
    }

    /** Closes every screen and destroys the runtime; a later waitAppRuntime creates it again. */
    public synchronized void quit() {
        closeAllActivities();
        if (runtime != null) runtime.onDestroy();
        runtime = null;
    }

    public void killProcess() {
        Process.killProcess(Process.myPid());
    }

    /** Kills this app's process of the given name; returns whether one was found. */
    public static boolean killProcess(Context context, String processName) {
        List<ActivityManager.RunningAppProcessInfo> list = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (list != null) for (ActivityManager.RunningAppProcessInfo p : list) {
            if (p.processName.equals(processName)) {
                Process.killProcess(p.pid);
                return true;
            }
        }
        return false;
    }
}
