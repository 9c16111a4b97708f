package com.tencent.common.app;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.persistence.EntityManagerFactory;

import java.util.concurrent.ConcurrentHashMap;

import mqq.app.AppRuntime;
import mqq.manager.PushManager;
import mqq.manager.TicketManager;

/**
 * The app's account runtime: adds to the framework's runtime the app object, the online status,
 * the app's own managers and the push commands that the account receives.
 */
public abstract class AbsAppInter extends AppInterface {
	/** How many of the app's screens are started (visible) now. */
	public static int visibleActCnt;
	protected final BaseApplicationImpl app;
	protected final String processName;
	/** Set while the process signs in to another account. */
	public volatile boolean isSwitchingAccount;
	/** Set by the main screen when the app keeps running after its screens close. */
	public boolean isRunBackground;
	/** Set by the main screen when the system cleared its task. */
	public boolean isClearTaskBySystem;
	/** The UI handler of each screen that asked to be told (setHandler). */
	private final ConcurrentHashMap handlers = new ConcurrentHashMap();

	public AbsAppInter(BaseApplicationImpl app, String processName) {
		this.app = app;
		this.processName = processName;
	}

	public abstract BaseApplication getApp();

	public abstract int getAppid();

	public abstract void sendToService(ToServiceMsg msg);

	/** Puts the app's own managers in place with addManager; called once at creation. */
	public abstract void registerManagers();

	public abstract EntityManagerFactory getEntityManagerFactory(String uin);

	/** The entity factory of the current account. */
	public EntityManagerFactory getEntityManagerFactory() {
		return getEntityManagerFactory(getAccountUin());
	}

	/** The servlets that serve what the server pushes to this app. */
	protected abstract Class[] getMessagePushServlets();

	/** The commands that the server pushes to this app. */
	protected abstract String[] getMessagePushSSOCommands();

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		registerManagers();
		((PushManager) getManager("push.manager")).registProxyMessagePush(getAccount(), processName, getMessagePushSSOCommands());
	}

	public String getAccountUin() {
		return super.getAccount();
	}

	public String getCurrentAccountUin() {
		return getAccountUin();
	}

	public String getCurrentUin() {
		return getAccountUin();
	}

	/** The session ticket of the account, which web pages take as "sid". */
	public String getSid() {
		return ((TicketManager) getManager("ticket.manager")).getSkey(getAccountUin());
	}

	/** The web ticket the troop space page takes as "ha3": the account's domain ticket for that page. */
	public String getHa3() {
		return ((TicketManager) getManager("ticket.manager")).getPskey(getAccountUin(), "qzone_qun");
	}

	/** Whether an account (not the "0" of none) is set. */
	public boolean isAccountReady() {
		String uin = getAccountUin();
		return uin != null && uin.length() > 0 && !"0".equals(uin);
	}

	public BaseApplicationImpl getBaseApplication() {
		return app;
	}

	public Context getContext() {
		return app.getApplicationContext();
	}

	public Context getAppContext() {
		return app.getApplicationContext();
	}

	public void setHandler(Class owner, Handler handler) {
		handlers.put(owner, handler);
	}

	/** The handler that owner set, or null. */
	public Handler getHandler(Class owner) {
		return (Handler) handlers.get(owner);
	}

	public void removeHandler(Class owner) {
		handlers.remove(owner);
	}

	public boolean isLogined() {
		return super.isLogin();
	}

	public boolean isWorkInBackground() {
		return super.isBackground();
	}

	/** Whether the account may sign in by itself at start. */
	protected abstract boolean canAutoLogin(String uin);

	/** The status change below, as the splash screen's core names it. */
	public void changeStatus(Status status, boolean loginAccountsOff) {
		switchOnlineStatus(status, loginAccountsOff);
	}

	/**
	 * Sets the status that the account shows to its friends and registers it at the server;
	 * loginAccountsOff keeps the account's other sign-ins from receiving its messages.
	 */
	public void switchOnlineStatus(Status status, boolean loginAccountsOff) {
		ToServiceMsg msg = new ToServiceMsg("mobileqq.service", getAccountUin(), "StatSvc.register");
		msg.extraData.putString("status", status.name());
		msg.extraData.putBoolean("loginAccountsOff", loginAccountsOff);
		sendToService(msg);
	}

	/** Releases nothing of its own; lets subclasses release theirs without a checked throw. */
	@Override
	protected void finalize() {
	}
}
