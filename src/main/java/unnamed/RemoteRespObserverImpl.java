package unnamed;

import android.os.Bundle;

import com.tencent.qqlite.activity.EmojiMallBaseActivity;
import com.tencent.qqlite.emosm.Client$onRemoteRespObserver;
import com.tencent.qqlite.emosm.DataFactory$StartDownloadEmojiRespData;

/**
 * The app's answers to a mall page: the web key loads the home page with it, the end of a
 * package's download goes to the page's callback for it.
 */
public class RemoteRespObserverImpl extends Client$onRemoteRespObserver {
	private final EmojiMallBaseActivity activity;

	public RemoteRespObserverImpl(EmojiMallBaseActivity activity) {
		this.activity = activity;
	}

	public void onResponse(Bundle resp) {
		String cmd = resp.getString("cmd");
		if ("getSTWebKey".equals(cmd)) {
			activity.dismissProgressDialog();
			activity.destroyTime = System.currentTimeMillis() - activity.openPageTime;
			String key = (String) resp.getSerializable("resp");
			if (key == null || !activity.loadHomePage(activity.homePageParams, key)) {
				activity.pageType = 3;
			}
		} else if ("startDownloadEmoji".equals(cmd)) {
			activity.onDownloadingResultSingle(((Integer) resp.getSerializable("data")).intValue(),
					(DataFactory$StartDownloadEmojiRespData) resp.getSerializable("resp"));
		}
	}
}
