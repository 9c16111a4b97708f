package com.tencent.open.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Watches the device's connection (after startListening) and tells its listeners, on a thread of
 * their own, when it comes or goes. Network types: 1 wifi, 2 mobile, 0 none.
 */
public class NetworkState {
	public interface NetworkStateListener {
		void onNetworkConnect(boolean connect);
	}

	public static final int TYPE_NONE = 0, TYPE_WIFI = 1, TYPE_MOBILE = 2;
	private static NetworkState instance;
	private final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<NetworkStateListener>();
	private Context context;
	private Boolean lastConnected;

	public static synchronized NetworkState getInstance() {
		if (instance == null) {
			instance = new NetworkState();
		}
		return instance;
	}

	public void startListening(Context context) {
		if (this.context != null) {
			return;
		}
		this.context = context.getApplicationContext();
		lastConnected = isConnected();
		this.context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				final boolean connected = isConnected();
				if (lastConnected != null && lastConnected == connected) {
					return;
				}
				lastConnected = connected;
				new Thread("NetworkState") {
					public void run() {
						for (NetworkStateListener l : listeners) {
							l.onNetworkConnect(connected);
						}
					}
				}.start();
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void addListener(NetworkStateListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	private NetworkInfo activeNetwork() {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isConnected() {
		NetworkInfo info = activeNetwork();
		return info != null && info.isConnected();
	}

	public int getNetworkType() {
		NetworkInfo info = activeNetwork();
		if (info == null || !info.isConnected()) {
			return TYPE_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
	}
}
