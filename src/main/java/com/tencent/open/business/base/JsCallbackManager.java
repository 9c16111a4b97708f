package com.tencent.open.business.base;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The pages that are open and take the open platform's events. */
public class JsCallbackManager {
	private static final JsCallbackManager instance = new JsCallbackManager();
	private final List<IJsCallBack> callbacks = new CopyOnWriteArrayList<IJsCallBack>();

	public static JsCallbackManager getInstance() {
		return instance;
	}

	public List<IJsCallBack> getCallbackList() {
		return callbacks;
	}

	public void addCallback(IJsCallBack callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(IJsCallBack callback) {
		callbacks.remove(callback);
	}
}
