package unnamed;

import android.app.Activity;
import android.webkit.WebView;

import com.tencent.common.app.AbsAppInter;
import com.tencent.qqlite.jsp.PushBannerJavaInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A client call of a banner page (PushBannerJavaInterface.callClientAPI): its command, its
 * parameters (JSON text) and the page function that takes its answer.
 */
public abstract class JsCommand {
	protected final PushBannerJavaInterface owner;
	protected final String cmd;
	protected final String params;
	protected final String callback;

	public JsCommand(PushBannerJavaInterface owner, String cmd, String params, String callback) {
		this.owner = owner;
		this.cmd = cmd;
		this.params = params;
		this.callback = callback;
	}

	public abstract void execute();

	public String getCallbackName() {
		return callback;
	}

	protected Activity activity() {
		return (Activity) owner.activityRef.get();
	}

	protected WebView webView() {
		return (WebView) owner.viewRef.get();
	}

	protected AbsAppInter app() {
		return (AbsAppInter) owner.appRef.get();
	}

	/** Hands the page the answer ec (0 done) with data, when the page named a callback. */
	protected void answer(int ec, JSONObject data) {
		if (callback == null || callback.length() == 0) {
			return;
		}
		try {
			owner.sendCallback(this, PushBannerJavaInterface.createMsg(true, cmd, ec, data == null ? new JSONObject() : data));
		} catch (JSONException e) {
			// the answer is built of plain values: it can't fail
		}
	}
}
