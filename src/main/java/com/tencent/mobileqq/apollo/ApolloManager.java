package com.tencent.mobileqq.apollo;

import com.tencent.mobileqq.apollo.store.ApolloResDownloader;
import com.tencent.mobileqq.apollo.task.ApolloActionHelper;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.QQAppInterface;

import mqq.manager.Manager;

/**
 * The avatars of the account (app.getManager(60)): init asks for the action list and makes sure the
 * basic resources (the two roles in their plain dress) are on the device, fetching them when not;
 * resLoaded tells they are, and the card observers hear onWatchApolloLoadDefaultResFinish.
 */
public class ApolloManager implements Manager {
	public static final int APOLLO_MANAGER = 60;
	public static volatile boolean resLoaded;
	private final QQAppInterface app;

	public ApolloManager(QQAppInterface app) {
		this.app = app;
	}

	private int pending;

	public synchronized void init() {
		((ApolloResHandler) app.getBusinessHandler(ApolloResHandler.APOLLO_RES_HANDLER)).requestActionConfig();
		ApolloResDownloader.OnApolloDownLoadListener listener = new ApolloResDownloader.OnApolloDownLoadListener() {
			public void onDownLoadFinish(boolean success, String uin, int roleId, int[] dressIds, int result) {
				onDefaultRes(success);
			}
		};
		pending = 1;
		for (int role = 1; role <= 2; role++) {
			pending++;
			if (ApolloActionHelper.checkRoleRes(app.getCurrentAccountUin(), role, ApolloActionHelper.getDefaultDressIds(role), app, listener)) {
				pending--;
			}
		}
		onDefaultRes(true);
	}

	/** A role's resources came (or could not): once none is pending they are all there. */
	private synchronized void onDefaultRes(boolean success) {
		if (!success) {
			pending = -1;
			((CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).notifyUI(CardObserver.TYPE_APOLLO_DEFAULT_RES, false, null);
		} else if (pending > 0 && --pending == 0) {
			resLoaded = true;
			((CardHandler) app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).notifyUI(CardObserver.TYPE_APOLLO_DEFAULT_RES, true, null);
		}
	}

	@Override
	public void onDestroy() {
	}
}
