package com.tencent.qqlite.emosm.web;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qqlite.emosm.Client;
import com.tencent.qqlite.emosm.Client$onRemoteRespObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The link of the emoji mall pages to the app (Client, in this process): a request goes to the
 * client, its answer, on the main thread, to the observer whose key the request names.
 */
public class EmoWebIPCOperator {
	private static final EmoWebIPCOperator instance = new EmoWebIPCOperator();
	private final Client client = new Client();
	private final List<Client$onRemoteRespObserver> observers = new CopyOnWriteArrayList<Client$onRemoteRespObserver>();

	public static EmoWebIPCOperator getInstance() {
		return instance;
	}

	public Client getServiceClient() {
		return client;
	}

	public boolean isServiceBound() {
		return client.isBound();
	}

	public void registerObserver(Client$onRemoteRespObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public void unregisterObserver(Client$onRemoteRespObserver observer) {
		observers.remove(observer);
	}

	public void postDelayed(Runnable task, long delay) {
		new Handler(Looper.getMainLooper()).postDelayed(task, delay);
	}

	/** req: from DataFactory.makeRemoteReqData. */
	public void sendRequest(Bundle req) {
		client.handle(req);
	}

	public void onResponse(final Bundle resp) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (Client$onRemoteRespObserver o : observers) {
					if (o.key == resp.getInt("key")) {
						o.onResponse(resp);
					}
				}
			}
		});
	}
}
