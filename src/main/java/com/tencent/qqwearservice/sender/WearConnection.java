package com.tencent.qqwearservice.sender;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.tencent.qqwearservice.app.WearComponent;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 基于Google Play Service的连接处理类。
 *  主要处理跟手表设备服务的连接建立与断开。
 */
public class WearConnection implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, NodeApi.NodeListener {

	private GoogleApiClient client;
	private ReentrantLock lock = new ReentrantLock();
	public final static String TAG = WearConnection.class.getSimpleName();

	/**
	 * 创建一个新的WearConnection实例。
	 * 
	 * @param component
	 *        <code>WearComponent</code>
	 */
	private WearConnection(WearComponent component) {
		// This one instance is the connection callbacks, connection-failed and node listener; every callback below only logs.
		client = new GoogleApiClient.Builder(component.getApplication())
					.addApi(Wearable.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.build();

		Wearable.NodeApi.addListener(client, this);
	}

	/**
	 * 创建一个新的手表连接实例。
	 * 
	 * @param com WearComponent
	 * @return 新的连接实例
	 */
	public static WearConnection create(WearComponent com) {
		return new WearConnection(com);
	}
	
	// 是否存在已连接的节点
	private boolean hasDataItems() {
		NodeApi.GetConnectedNodesResult ret = Wearable.NodeApi.getConnectedNodes(client).await();
		return !ret.getNodes().isEmpty();
	}

	/**
	 * 初始连接到手表服务。
	 * 
	 * @param checkDataItems 为true时还要求存在已连接的节点，为false则只要与服务连通即可。
	 * @return 返回连接的结果，0表示成功，否则为错误码。
	 */
	public int connect(boolean checkDataItems) {
		// Returns 0 on success. Returns 7 when checkDataItems is true and the list from
		// hasDataItems is empty. Any other value comes from client.blockingConnect(5, SECONDS).getErrorCode(). PutDataTask
		// maps 7 to NetworkError.
		int ret;
		try {
			// The lock lets only one caller at a time run the client.isConnected() check and client.blockingConnect. The
			// two sender threads and DataDispatcher.dispatch can all call connect.
			lock.lock();

			ret = 0;
			// The attempt is skipped while client.isConnected() is true, so ret stays 0.
			if (!client.isConnected()) {
				LogHelper.debug(TAG, android.util.Log.VERBOSE, "Connecting GooglePlayService");
				ret = client.blockingConnect(5, TimeUnit.SECONDS).getErrorCode();
			}
			// Only checked after a 0 result, so an earlier error code is never replaced by 7.
			if (checkDataItems && 0 == ret && !hasDataItems())  //能连接，但没有已连接的节点
				ret = 7;
		} finally {
			lock.unlock();
			// The dumps run after unlock, so their waits never hold the lock, and only on a connected
			// client: after a failed attempt they would wait on it and lose the error code.
			if (client.isConnected()) {
				WearDiagnostics.dumpDataItems(this);
				WearDiagnostics.dumpConnectedNodes(this);
			}
		}

		return ret;
	}

	public GoogleApiClient getClient() {
		return client;
	}

	// 连接挂起
	@Override
	public void onConnectionSuspended(int ret) {
		LogHelper.debug(TAG, android.util.Log.VERBOSE, "onConnectionSuspended");
	}

	// 连接失败
	@Override
	public void onConnectionFailed(ConnectionResult ret) {
		LogHelper.debug(TAG, android.util.Log.VERBOSE, "onConnectionFailed");
	}

	// 节点已连接
	@Override
	public void onPeerConnected(Node ret) {
		LogHelper.debug(TAG, android.util.Log.VERBOSE, "onPeerConnected");
	}

	// 已连接到服务
	@Override
	public void onConnected(Bundle ret) {
		LogHelper.debug(TAG, android.util.Log.VERBOSE, "onConnected");
	}

	// 节点已断开
	@Override
	public void onPeerDisconnected(Node ret) {
		LogHelper.debug(TAG, android.util.Log.VERBOSE, "onPeerDisconnected");
	}
}
