package unnamed;

import android.util.Pair;

import com.tencent.qqlite.activity.EmojiMallBaseActivity;
import com.tencent.qqlite.emosm.DataFactory;
import com.tencent.qqlite.emosm.web.EmoWebIPCOperator;
import com.tencent.qqlite.emosm.web.JavascriptBridge$JSRequestObserver;

import org.json.JSONObject;

/**
 * The calls of a mall page: open a sub page (url, title), go back to the screen that opened the
 * mall, close the page, and download a package (id), whose end is told to the callback.
 */
public class JsRequestObserverImpl implements JavascriptBridge$JSRequestObserver {
	private final EmojiMallBaseActivity activity;

	public JsRequestObserverImpl(EmojiMallBaseActivity activity) {
		this.activity = activity;
	}

	public void onRequest(String method, JSONObject args, String callbackId) {
		if ("openSubPage".equals(method)) {
			activity.openSubPage(args.optString("url"), args.optString("title"));
		} else if ("backToSource".equals(method)) {
			activity.backToSource();
		} else if ("close".equals(method)) {
			activity.closeActivity();
		} else if ("startDownloadEmoji".equals(method)) {
			Integer id = Integer.valueOf(args.optInt("id"));
			activity.addDownloadingObserver(new Pair(id, callbackId));
			EmoWebIPCOperator.getInstance().sendRequest(
					DataFactory.makeRemoteReqData("startDownloadEmoji", callbackId, activity.remoteRespObserver.key, id));
		}
	}
}
