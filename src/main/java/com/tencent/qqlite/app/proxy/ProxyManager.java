package com.tencent.qqlite.app.proxy;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.filemanager.data.FileManagerProxy;

/** Holds the stores of the account's messages and names; made anew for each account. */
public class ProxyManager {
	private final MsgProxy msgProxy;
	private final FriendProxy friendProxy;
	private final DataLineMsgProxy dataLineMsgProxy;
	private final FileManagerProxy fileManagerProxy;

	public ProxyManager(QQAppInterface app) {
		msgProxy = new MsgProxy(app);
		friendProxy = new FriendProxy(app);
		dataLineMsgProxy = new DataLineMsgProxy(app);
		fileManagerProxy = new FileManagerProxy(app);
	}

	public MsgProxy getMsgProxy() {
		return msgProxy;
	}

	public FriendProxy getFriendProxy() {
		return friendProxy;
	}

	public DataLineMsgProxy getDataLineMsgProxy() {
		return dataLineMsgProxy;
	}

	public FileManagerProxy getFileManagerProxy() {
		return fileManagerProxy;
	}

	public void destroy() {
		msgProxy.destroy();
		friendProxy.destroy();
		dataLineMsgProxy.destroy();
	}
}
