package com.syteria.common.account;

import android.text.TextUtils;

import com.tencent.qqlite.app.QQAppInterface;

/** The account the feeds module works for: its uin, nick and runtime, set when the feed screen finds the signed-in account changed or signed in anew. */
public class LoginData {
    private static final LoginData instance = new LoginData();
    private long uin;
    private String nickName = "";
    private QQAppInterface app;

    public static LoginData getInstance() {
        return instance;
    }

    /** The account's uin, 0 once the runtime it was set with has signed out, so that the next sign-in sets it again. */
    public long getUin() {
        return app != null && !app.isLogin() ? 0 : uin;
    }

    public String getUinString() {
        return String.valueOf(getUin());
    }

    public void setUin(long uin) {
        this.uin = uin;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setApp(QQAppInterface app) {
        this.app = app;
    }

    /** The nick set, else the account's nick in the runtime, else def. */
    public String getNickName(String def) {
        if (!TextUtils.isEmpty(nickName)) {
            return nickName;
        }
        String nick = app == null ? null : app.getCurrentNickname();
        return TextUtils.isEmpty(nick) ? def : nick;
    }

    /** The signed-in account, or null when none is set or the runtime signed out. */
    public String getLoginAccount() {
        return uin == 0 || app == null || !app.isLogin() ? null : getUinString();
    }

    /** What the upload service takes as proof of the sign-in: the account's uin, empty without one. */
    public byte[] getLoginData() {
        String account = getLoginAccount();
        return account == null ? new byte[0] : account.getBytes();
    }
}
