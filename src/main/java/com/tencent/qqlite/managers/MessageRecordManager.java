package com.tencent.qqlite.managers;

import mqq.manager.Manager;

/**
 * 消息表管理
 */
public interface MessageRecordManager extends Manager {

	/**
	 * drop All messageTables
	 */
	void dropMessageTables(String uin);
}
