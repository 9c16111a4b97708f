// Stand-in for the messaging framework's account service: in-process sign-in and registration; registration needs a
// device licence that this stand-in cannot verify, so it always refuses it (code 8).
package mqq.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import java.security.MessageDigest;
import localserver.LocalServer;
import mqq.app.AppRuntime;
import mqq.observer.AccountObserver;

public class AccountManager implements Manager {
    static final int LICENCE_REFUSED = 8;
    private final AppRuntime app;

    public AccountManager(AppRuntime app) {
        this.app = app;
    }

    private SharedPreferences accounts() {
        return app.getApplication().getSharedPreferences("mqq_accounts", Context.MODE_PRIVATE);
    }

    /**
     * Checks a sign-in; returns null when it passes, else the reason. Only an account that the server holds signs in;
     * it signs in first with the password it sets, later sign-ins must give the same password.
     */
    public String checkPassword(String uin, byte[] passwordMd5) {
        if (uin == null || !uin.matches("[1-9][0-9]{4,11}")) return "invalid account";
        if (passwordMd5 == null || passwordMd5.length == 0) return "empty password";
        if (!LocalServer.get().hasAccount(Long.parseLong(uin))) return "no such account";
        String given = Base64.encodeToString(passwordMd5, Base64.NO_WRAP), saved = accounts().getString("pwd_" + uin, null);
        if (saved == null) accounts().edit().putString("pwd_" + uin, given).commit();
        else if (!MessageDigest.isEqual(saved.getBytes(), given.getBytes())) return "wrong password";
        return null;
    }

    public void setGuid(byte[] guid, AccountObserver observer) {
        accounts().edit().putString("guid", Base64.encodeToString(guid, Base64.NO_WRAP)).commit();
    }

    private void refuse(int type, AccountObserver observer) {
        Bundle b = new Bundle();
        b.putInt(AccountObserver.KEY_CODE, LICENCE_REFUSED);
        b.putString(AccountObserver.KEY_MESSAGE, "licence not accepted");
        if (observer != null) observer.onReceive(type, false, b);
        else app.notifyObservers(AccountObserver.class, type, false, b);
    }

    public void sendRegisterQueryMobile(String countryCode, String phone, byte[] licence, AccountObserver observer) {
        refuse(AccountObserver.TYPE_REG_QUERY_MOBILE, observer);
    }

    public void sendRegistByPhoneNumber(byte type, String countryCode, String phone, int appId, byte[] licence, AccountObserver observer) {
        refuse(AccountObserver.TYPE_REG_COMMIT_MOBILE, observer);
    }

    public void queryUpSmsStat(byte[] licence, AccountObserver observer) {
        refuse(AccountObserver.TYPE_REG_QUERY_SMS, observer);
    }

    public void sendRegisterByCommitSmsVerifycode(String smsCode, byte[] licence, AccountObserver observer) {
        refuse(AccountObserver.TYPE_REG_COMMIT_SMS, observer);
    }

    public void sendRegisterBySetPass(String password, String nickname, String smsCode, byte[] licence, String version, AccountObserver observer) {
        refuse(AccountObserver.TYPE_REG_COMMIT_PASS, observer);
    }

    /** Answers with the session key of the signed-in account. */
    public void getVKey(String appName, AccountObserver observer) {
        String vkey = ((TicketManager) app.getManager("ticket.manager")).getSkey(app.getAccount());
        Bundle b = new Bundle();
        b.putString(AccountObserver.KEY_VKEY, vkey);
        observer.onReceive(AccountObserver.TYPE_VKEY, vkey != null, b);
    }

    /** Renews the web session key of the signed-in account and answers with it. */
    public void updateSTwxWeb(AccountObserver observer) {
        TicketManager tickets = (TicketManager) app.getManager("ticket.manager");
        tickets.clear();
        getVKey("web", observer);
    }

    /** Custom signatures (such as an app's open id) are issued by the sign-in server, which the stand-in has not: none is issued. */
    public void requestCustomSig(java.util.Map request, AccountObserver observer) {
        observer.onReceive(AccountObserver.TYPE_CUSTOM_SIG, false, new Bundle());
    }

    @Override
    public void onDestroy() {
        // accounts live in preferences; nothing is held
    }
}
