// Stand-in for the messaging framework's ticket store: session keys issued on the device for the signed-in account.
package mqq.manager;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import mqq.app.AppRuntime;
import oicq.wlogin_sdk.request.Ticket;
import oicq.wlogin_sdk.request.WtTicketPromise;
import oicq.wlogin_sdk.tools.ErrMsg;

public class TicketManager implements Manager {
    private final AppRuntime app;
    private String skey;
    private final Map<String, String> pskeys = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public TicketManager(AppRuntime app) {
        this.app = app;
    }

    private boolean signedIn(String uin) {
        return app.isLogin() && app.getAccount().equals(uin);
    }

    private String newKey() {
        StringBuilder sb = new StringBuilder("@");
        for (int i = 0; i < 9; i++) sb.append((char) ('A' + random.nextInt(26)));
        return sb.toString();
    }

    /** The session key of the signed-in account, issued on first use; null for any other account. */
    public synchronized String getSkey(String uin) {
        if (!signedIn(uin)) return null;
        if (skey == null) skey = newKey();
        return skey;
    }

    /** The key issued for a web domain by GetPskey, or null. */
    public synchronized String getPskey(String uin, String domain) {
        return signedIn(uin) ? pskeys.get(domain) : null;
    }

    /** Issues a key for each domain to the signed-in account. */
    public void GetPskey(String uin, long appId, String[] domains, WtTicketPromise promise) {
        if (!signedIn(uin)) {
            promise.Failed(new ErrMsg("account " + uin + " is not signed in"));
            return;
        }
        Map<String, String> issued = new HashMap<>();
        synchronized (this) {
            for (String d : domains) {
                if (!pskeys.containsKey(d)) pskeys.put(d, newKey());
                issued.put(d, pskeys.get(d));
            }
        }
        promise.Done(new Ticket(issued));
    }

    /** Drops every issued key, as on logout. */
    public synchronized void clear() {
        skey = null;
        pskeys.clear();
    }

    @Override
    public void onDestroy() {
        clear();
    }
}
