/*
 * Receives data events from the watch and passes them to the app's DataDispatcher. onCreate
 * fetches the WearComponent from the application context, which must implement ComponentHolder.
 * onDataChanged freezes the event buffer into a list, dispatches it, then releases the buffer.
 * Messages go to handleMessage, which does nothing with them. The class is abstract, so a concrete
 * subclass is what gets declared as the service.
 */
package com.tencent.qqwearservice.sender;

import com.google.android.gms.common.data.FreezableUtils;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.tencent.qqwearservice.app.ComponentHolder;
import com.tencent.qqwearservice.app.WearComponent;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.ArrayList;

/**
 * 处理来自手表传输的数据
 */
public abstract class WearListenerService extends WearableListenerService {

	private WearComponent component;

	public static final String TAG = WearListenerService.class.getSimpleName();

	// 数据变化
	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
		LogHelper.debug(TAG, android.util.Log.VERBOSE, "onDataChanged: " + dataEvents);

		// A null dataEvents still reaches FreezableUtils.freezeIterable; only the release() call in finally is guarded.
		try {
			// Freezing copies the events into a list, so they stay usable after the buffer is
			// released in finally.
			ArrayList results = FreezableUtils.freezeIterable(dataEvents);
			// dispatch calls connect(false), which can wait up to its 5-second connect timeout on
			// this callback thread.
			component.getDataComponent().dispatch(results);
		}
		finally {
			if (null != dataEvents) {
				dataEvents.release();
			}
		}
	}

	// 收到消息
	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		LogHelper.debug(TAG, android.util.Log.VERBOSE, "onMessageReceived:" + messageEvent);
		component.getDataComponent().handleMessage(messageEvent);
	}

	// 节点已连接
	@Override
	public void onPeerConnected(Node peer) {
		LogHelper.debug(TAG, android.util.Log.VERBOSE, "onPeerConnected");
	}

	// 节点已断开
	@Override
	public void onPeerDisconnected(Node peer) {
		LogHelper.debug(TAG, android.util.Log.VERBOSE, "onPeerDisconnected");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Throws ClassCastException if the application does not implement ComponentHolder, for
		// example when it is not a WearApplication subclass.
		component = ((ComponentHolder)getApplicationContext()).getComponent();
		LogHelper.debug(TAG, android.util.Log.VERBOSE, "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		LogHelper.debug(TAG, android.util.Log.VERBOSE, "onDestroy");
	}
}
