package com.tencent.qqlite.app;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the business handlers: builds requests, sends them through the app to the server and
 * hands the replies, as onReceive, to the subclass, which reports to its observers with notifyUI.
 */
public abstract class BusinessHandler {
	/** Set on a request that carries a protobuf body instead of a JCE one. */
	public static final String KEY_PB_REQ = "req_pb_protocol_flag";
	/** The attribute of a request that holds the observer of its reply. */
	public static final String KEY_OBSERVER = "businessObserver";
	private static Handler uiHandler;
	public final QQAppInterface app;

	public BusinessHandler(QQAppInterface app) {
		this.app = app;
	}

	/** The observer type that this handler reports to. */
	protected abstract Class observerClass();

	/** The same, under the name that the data line handler gives it. */
	protected Class getObserverClass() {
		return observerClass();
	}

	public abstract void onReceive(ToServiceMsg req, FromServiceMsg res, Object data);

	public ToServiceMsg createToServiceMsg(String cmd) {
		return new ToServiceMsg("mobileqq.service", app.getCurrentAccountUin(), cmd);
	}

	/** A request whose reply is told to observer alone (notifyUI with the request). */
	public ToServiceMsg createToServiceMsg(String cmd, BusinessObserver observer) {
		ToServiceMsg msg = createToServiceMsg(cmd);
		msg.addAttribute(KEY_OBSERVER, observer);
		return msg;
	}

	public void send(ToServiceMsg msg) {
		app.sendToService(msg);
	}

	public void sendPbReq(ToServiceMsg msg) {
		msg.extraData.putBoolean(KEY_PB_REQ, true);
		send(msg);
	}

	/** Tells the observer that req carries, on the main thread, else notifyUI(type, ...). */
	public void notifyUI(ToServiceMsg req, final int type, final boolean isSuccess, final Object data) {
		final BusinessObserver observer = req == null ? null : (BusinessObserver) req.getAttribute(KEY_OBSERVER);
		if (observer == null) {
			notifyUI(type, isSuccess, data);
			return;
		}
		post(new Runnable() {
			public void run() {
				observer.onUpdate(type, isSuccess, data);
			}
		}, true);
	}

	public void notifyUI(int type, boolean isSuccess, Object data) {
		notifyUI(type, isSuccess, data, true);
	}

	/**
	 * Calls onUpdate of every registered observer of observerClass() that is still registered when it runs; on the
	 * main thread when onUiThread is set, else on the calling thread.
	 */
	public void notifyUI(final int type, final boolean isSuccess, final Object data, boolean onUiThread) {
		Class clazz = observerClass();
		final List targets = new ArrayList();
		synchronized (app.businessObservers) {
			for (Object o : app.businessObservers) {
				if (clazz != null && clazz.isInstance(o)) {
					targets.add(o);
				}
			}
		}
		Runnable r = new Runnable() {
			public void run() {
				for (Object o : targets) {
					// one unregistered since, or cleared with its runtime (QQAppInterface.onDestroy), is told no more
					if (app.businessObservers.contains(o)) ((BusinessObserver) o).onUpdate(type, isSuccess, data);
				}
			}
		};
		post(r, onUiThread);
	}

	private static void post(Runnable r, boolean onUiThread) {
		if (!onUiThread || Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			synchronized (BusinessHandler.class) {
				if (uiHandler == null) {
					uiHandler = new Handler(Looper.getMainLooper());
				}
			}
			uiHandler.post(r);
		}
	}
}
