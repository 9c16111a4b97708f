// Stand-in for the messaging framework's account callback: turns account replies (framework or app handler) into the named callbacks.
package mqq.observer;

import android.os.Bundle;
import com.tencent.qphone.base.util.QLog;

public abstract class AccountObserver implements BusinessObserver, com.tencent.qqlite.app.BusinessObserver {
    public static final int TYPE_LOGIN = 1, TYPE_REG_QUERY_MOBILE = 2, TYPE_REG_COMMIT_MOBILE = 3,
            TYPE_REG_COMMIT_SMS = 4, TYPE_REG_QUERY_SMS = 5, TYPE_REG_COMMIT_PASS = 6, TYPE_VKEY = 7, TYPE_CUSTOM_SIG = 8;
    public static final String KEY_ACCOUNT = "account", KEY_MESSAGE = "message", KEY_CODE = "code", KEY_VKEY = "vkey";

    /** Results that the app's handlers report come in the same way as the framework's. */
    @Override
    public void onUpdate(int type, boolean isSuccess, Object data) {
        onReceive(type, isSuccess, data instanceof Bundle ? (Bundle) data : new Bundle());
    }

    @Override
    public void onReceive(int type, boolean ok, Bundle b) {
        int code = b.getInt(KEY_CODE);
        String msg = b.getString(KEY_MESSAGE);
        byte[] reason = msg == null ? null : msg.getBytes();
        switch (type) {
            case TYPE_LOGIN:
                if (ok) onLoginSuccess(b.getString(KEY_ACCOUNT));
                else onLoginFailed(b.getString(KEY_ACCOUNT), msg, null, code);
                break;
            case TYPE_REG_QUERY_MOBILE: onRegQueryAccountResp(ok, code, reason); break;
            case TYPE_REG_COMMIT_MOBILE: onRegisterCommitMobileResp(ok, code, reason, null); break;
            case TYPE_REG_COMMIT_SMS: onRegisterCommitSmsCodeResp(ok, code, reason); break;
            case TYPE_REG_QUERY_SMS: onRegisterQuerySmsStatResp(ok, code, 0, 0, msg); break;
            case TYPE_REG_COMMIT_PASS: onRegisterCommitPassResp(ok, code, b.getString(KEY_ACCOUNT), null, null, null, null); break;
            case TYPE_VKEY: onGetVKey(ok, b.getString(KEY_VKEY)); break;
        }
    }

    private void log(String what) {
        QLog.d("AccountObserver", QLog.CLR, what);
    }

    protected void onLoginSuccess(String account) { log("login success " + account); }
    protected void onLoginFailed(String account, String message, String detail, int code) { log("login failed " + account + " code=" + code + " " + message); }
    public void onRegQueryAccountResp(boolean isSuccess, int code, byte[] failReason) { log("reg query account " + isSuccess + " code=" + code); }
    public void onRegisterCommitMobileResp(boolean isSuccess, int code, byte[] failReason, byte[] aymd5) { log("reg commit mobile " + isSuccess + " code=" + code); }
    public void onRegisterCommitSmsCodeResp(boolean isSuccess, int code, byte[] failReason) { log("reg commit sms " + isSuccess + " code=" + code); }
    public void onRegisterQuerySmsStatResp(boolean isSuccess, int code, int intervalTime, int totalTimeout, String errMsg) { log("reg query sms " + isSuccess + " code=" + code); }
    public void onRegisterCommitPassResp(boolean isSuccess, int code, String uin, String pass, byte[] sig1, byte[] sig, byte[] timeStamp) { log("reg commit pass " + isSuccess + " code=" + code); }
    public void onGetVKey(boolean isSuccess, String vkey) { log("vkey " + isSuccess); }
}
