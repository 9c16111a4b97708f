package com.tencent.qqlite.app;

/**
 * Receives what a BusinessHandler reports through notifyUI. Each handler reaches only the
 * observers of its own observer class.
 */
public interface BusinessObserver {

	void onUpdate(int type, boolean isSuccess, Object data);
}
