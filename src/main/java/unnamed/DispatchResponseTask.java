package unnamed;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.DataLineHandler;

/** Hands an answer that DataLineHandler got off the main thread to it on the main thread. */
public class DispatchResponseTask implements Runnable {
	final DataLineHandler handler;
	final ToServiceMsg req;
	final FromServiceMsg res;
	final Object data;

	public DispatchResponseTask(DataLineHandler handler, ToServiceMsg req, FromServiceMsg res, Object data) {
		this.handler = handler;
		this.req = req;
		this.res = res;
		this.data = data;
	}

	public void run() {
		handler.dispatchResponse(req, res, data);
	}
}
