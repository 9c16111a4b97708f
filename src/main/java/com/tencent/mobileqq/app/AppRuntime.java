package com.tencent.mobileqq.app;

import android.content.Context;

import com.tencent.mobileqq.activity.notify.NotificationPresenter;
import com.tencent.mobileqq.app.qrcode.QRCodeManager;
import com.tencent.mobileqq.common.CommonApplication;
import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.mobileqq.wear2.FaceManager;
import com.tencent.mobileqq.wear2.FriendClient;
import com.tencent.mobileqq.wear2.MessageManager;
import com.tencent.mobileqq.wear2.SyncManager;
import com.tencent.qqwearservice.app.AppService;

/**
 * The watch app's runtime, created once by CommonApplication.onCreate. Its managers are the
 * handlers of the phone link (CommonApplication.wearClient), under the names the screens use.
 */
public class AppRuntime implements AppService {
	private final Context context;

	public AppRuntime(Context context) {
		this.context = context;
	}

	public Context getAppContext() {
		return context;
	}

	private static WearProtocolManager client() {
		return CommonApplication.wearClient;
	}

	/** Loads message pages (requestGetMessage) and reports each send. */
	public MessageManager getMessageManager() {
		return client().getMessageHandler();
	}

	public MessageManager getMessageSender() {
		return client().getMessageHandler();
	}

	/** The notifications of new messages and friend requests. */
	public NotificationPresenter getNotifyManager() {
		return client().getNotificationPresenter();
	}

	public NotificationPresenter getNotifier() {
		return client().getNotificationPresenter();
	}

	public NotificationPresenter getNotifyHelper() {
		return client().getNotificationPresenter();
	}

	/** The avatars, that the chat screens also blur into their background. */
	public FaceManager getBackgroundManager() {
		return client().getFaceHandler();
	}

	public FaceManager getFaceDecoder() {
		return client().getFaceHandler();
	}

	/** The pushes from the phone (new messages, friend requests, account changes). */
	public FriendClient getEventManager() {
		return client().getPushHandler();
	}

	public FriendClient getFriendManager() {
		return client().getPushHandler();
	}

	public SyncManager getOpenOnPhoneManager() {
		return client().getSyncHandler();
	}

	public QRCodeManager getQRCodeManager() {
		return new QRCodeManager(client().getHostInfoHandler());
	}
}
