// Stand-in for the messaging framework's per-account runtime: account, login state, managers, observers and servlets.
package mqq.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.tencent.mobileqq.msf.sdk.MsfServiceSdk;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import mqq.manager.AccountManager;
import mqq.manager.Manager;
import mqq.manager.PushManager;
import mqq.manager.ServerConfigManager;
import mqq.manager.TicketManager;
import mqq.manager.WtloginManager;
import mqq.observer.AccountObserver;
import mqq.observer.BusinessObserver;

public class AppRuntime {
    public enum Status { online, away, invisiable, offline }

    /** Names of the framework managers, indexed by the ids that getManager(int) takes. */
    private static final String[] MANAGER_NAMES = {"account.manager", "wtlogin.manager", "ticket.manager", "serverconfig.manager", null, "push.manager"};

    private MobileQQ application;
    private String account = "0";
    private boolean isLogin;
    private boolean background = true;
    private final Map<String, Manager> managers = new HashMap<>();
    private final Map<Class<?>, Servlet> servlets = new HashMap<>();
    private final List<BusinessObserver> observers = new CopyOnWriteArrayList<>();
    private final ExecutorService servletThread = Executors.newSingleThreadExecutor();

    void init(MobileQQ application, String account, boolean isLogin) {
        this.application = application;
        this.account = account;
        this.isLogin = isLogin;
    }

    public MobileQQ getApplication() {
        return application;
    }

    /** The application, read through its properties and resources. */
    public MobileQQ getPreferences() {
        return application;
    }

    public String getAccount() {
        return account;
    }

    public String getCurrentAccountUin() {
        return getAccount();
    }

    private final Map<Class<?>, Object> runtimeServices = new HashMap<>();

    /**
     * The runtime's service of the interface cls (the process name aside, as every process runs
     * here): its implementation named by the framework's rule, api.IName to api.impl.NameImpl, made
     * once a runtime with the runtime when it takes one.
     */
    public synchronized <T> T getRuntimeService(Class<T> cls, String process) {
        Object service = runtimeServices.get(cls);
        if (service == null) {
            String pkg = cls.getPackage().getName();
            String name = cls.getSimpleName().startsWith("I") ? cls.getSimpleName().substring(1) : cls.getSimpleName();
            try {
                Class<?> impl = Class.forName(pkg + ".impl." + name + "Impl");
                try {
                    service = impl.getConstructor(AppRuntime.class).newInstance(this);
                } catch (NoSuchMethodException e) {
                    service = impl.getConstructor().newInstance();
                }
            } catch (ReflectiveOperationException e) {
                QLog.e("AppRuntime", QLog.CLR, "no service " + cls.getName(), e);
                return null;
            }
            runtimeServices.put(cls, service);
        }
        return cls.cast(service);
    }

    public long getLongAccountUin() {
        try {
            return Long.parseLong(account);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean isLogin() {
        return isLogin;
    }

    public boolean isLoggedIn() {
        return isLogin;
    }

    public boolean isBackground() {
        return background;
    }

    public void onCreate(Bundle bundle) {
        QLog.d("AppRuntime", QLog.CLR, "create runtime of " + account + ", login=" + isLogin);
    }

    protected void onDestroy() {
        synchronized (managers) {
            for (Manager m : managers.values()) m.onDestroy();
            managers.clear();
        }
        observers.clear();
        servletThread.shutdown();
    }

    protected void onRunningBackground(Bundle bundle) {
        background = true;
    }

    protected void onRunningForeground() {
        background = false;
    }

    public Manager getManager(int id) {
        return id >= 0 && id < MANAGER_NAMES.length && MANAGER_NAMES[id] != null ? getManager(MANAGER_NAMES[id]) : null;
    }

    public Manager getManager(String name) {
        synchronized (managers) {
            Manager m = managers.get(name);
            if (m == null) {
                switch (name) {
                    case "account.manager": m = new AccountManager(this); break;
                    case "wtlogin.manager": m = new WtloginManager(); break;
                    case "ticket.manager": m = new TicketManager(this); break;
                    case "serverconfig.manager": m = new ServerConfigManager(this); break;
                    case "push.manager": m = new PushManager(); break;
                    default: return null;
                }
                managers.put(name, m);
            }
            return m;
        }
    }

    public void addManager(String name, Manager manager) {
        synchronized (managers) {
            managers.put(name, manager);
        }
    }

    public void registObserver(BusinessObserver observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void unRegistObserver(BusinessObserver observer) {
        observers.remove(observer);
    }

    /** Delivers a result on the main thread to every registered observer of the given class. */
    public void notifyObservers(Class<? extends BusinessObserver> cls, int type, boolean isSuccess, Bundle data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (BusinessObserver o : observers) if (cls.isInstance(o)) o.onReceive(type, isSuccess, data);
        });
    }

    /** Serves the request on the runtime's servlet thread, with one servlet instance per class. */
    public void startServlet(NewIntent intent) {
        servletThread.execute(() -> {
            Servlet servlet;
            synchronized (servlets) {
                servlet = servlets.get(intent.servlet);
                if (servlet == null) {
                    try {
                        servlet = intent.servlet.getDeclaredConstructor().newInstance();
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("cannot create " + intent.servlet, e);
                    }
                    servlet.init(this);
                    servlets.put(intent.servlet, servlet);
                }
            }
            servlet.service(intent);
        });
    }

    /** Signs in with the MD5 of the password; on success the application switches to that account's runtime. */
    public void login(String uin, byte[] passwordMd5, byte[] timeStamp, AccountObserver observer) {
        AccountManager am = (AccountManager) getManager("account.manager");
        String error = am.checkPassword(uin, passwordMd5);
        Bundle b = new Bundle();
        b.putString(AccountObserver.KEY_ACCOUNT, uin);
        if (error == null) {
            application.switchAccount(uin);
            // the signed-in runtime's own account observers hear it too
            application.waitAppRuntime().notifyObservers(AccountObserver.class, AccountObserver.TYPE_LOGIN, true, b);
        } else {
            b.putString(AccountObserver.KEY_MESSAGE, error);
            b.putInt(AccountObserver.KEY_CODE, 1);
            application.notifyAccountChangeFailed();
        }
        if (observer != null) new Handler(Looper.getMainLooper()).post(() -> observer.onReceive(AccountObserver.TYPE_LOGIN, error == null, b));
    }

    /** Ends the session: the runtime logs out, the server counts the account signed out, the saved login is dropped and the screens are told. */
    public void logout(Constants.LogoutReason reason) {
        onLogout();
        isLogin = false;
        ToServiceMsg off = new ToServiceMsg("mobileqq.service", account, "StatSvc.register");
        off.extraData.putString("status", Status.offline.name());
        off.setNeedCallback(false);
        MsfServiceSdk.get().sendMsg(off, null);
        application.onRuntimeLogout(this, reason);
    }

    public void onLogout() {
        ((TicketManager) getManager("ticket.manager")).clear();
    }
}
