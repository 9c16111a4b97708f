/*
 * Routes data events arriving from the watch to listeners registered per command. register stores
 * a DispatchEntry keyed by command. dispatch first brings up the connection, then for each event
 * takes the URI path minus its first character as the command. It builds a Protocol of the
 * registered class, fills it from the event's data map and hands it to that listener's onReceive.
 * Messages are ignored.
 */
package com.tencent.qqwearservice.sender;

import android.net.Uri;

import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.Protocol;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 该类为负责请求的消息调度者。
 */
public final class DataDispatcher {

	public DataDispatcher(WearConnection conn) {
		connection = conn;
	}

	private WearConnection connection;
	private static final String TAG = DataDispatcher.class.getSimpleName();
	/**
	 * Keyed by command string; registering the same command again replaces the earlier entry,
	 * because HashMap.put overwrites.
	 */
	private HashMap handlers = new HashMap();

	private String stripPrefix(String uri) {
		// Drops exactly one character, so the path "/chat" yields "chat", undoing the "/" +
		// command that PutDataTask writes.
		return uri.substring(1);
	}

	/**
	 * 注册一个基于特定命令的回调接口。
	 * 
	 * @param command 预定义的命令名，该命令跟请求命令一致。
	 * @param callback 注册回调方的对象。
	 * @param cls 收到该命令时创建的协议类型。
	 */
	public void register(String command, RequestListener callback, Class cls) {
		handlers.put(command, DispatchEntry.create(callback, cls));
	}

	public void handleMessage(MessageEvent messageEvent) {
		// 消息不做处理
	}

	/**
	 * 请求分发，每个请求只会回调给监听者一次。
	 * 
	 * @param dataItems 收到的数据事件列表
	 */
	public void dispatch(List dataItems) {
		// Only the service link is required here, not a connected node; the returned code is not
		// checked, so the loop runs whatever it is.
		connection.connect(false);
		Iterator it = dataItems.iterator();
		while (it.hasNext()) {
			DataEvent event  = (DataEvent) it.next();
			Uri uri = event.getDataItem().getUri();
			String cmd = stripPrefix(uri.getPath());

			LogHelper.debug(TAG, android.util.Log.VERBOSE, "Dispatch uri: " + uri + " TID:" + Thread.currentThread().getId());

			if (handlers.containsKey(cmd)) {
				try {
					DataMapItem dataMapItem = DataMapItem.fromDataItem(event.getDataItem());
					DispatchEntry e = (DispatchEntry)handlers.get(cmd);

					// An entry registered with a null class is skipped, and its listener never
					// gets onReceive.
					if (null != e.dataClass) {
						// Needs a no-argument constructor; an instantiation failure or a listener
						// exception is caught below, logged, and the loop moves on to the next
						// event.
						Protocol p = (Protocol)e.dataClass.newInstance();
						// The command becomes the session id, so the listener can tell which
						// registration produced this object.
						p.sessionId = cmd;
						p.fromDataMap(connection.getClient(), dataMapItem.getDataMap());

						LogHelper.debug("DataDispatcher", 4, "~~dataMapItem.getDataMap()" +dataMapItem.getDataMap().getLong("reqId"));

						e.listener.onReceive(p);
					}

				} catch (Exception ex) {
					LogHelper.error(TAG, android.util.Log.VERBOSE, "", ex);
				}
			}
			else {
				LogHelper.debug(TAG, android.util.Log.VERBOSE, "'" + cmd + "' cmd is ignored.");
			}
		}
	}
}
