package unnamed;

import java.io.File;

import android.os.Message;

import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity;
import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity.ThemeInfo;
import com.tencent.qqlite.transfile.HttpContinueDownloadFileProcessor;
import com.tencent.qqlite.transfile.TransProcessorHandler;

/**
 * The downloads of ThemeDownloadAndSetActivity: a package's state follows its download (in
 * progress 4, complete 7 with its older versions dropped, paused 5, failed 6) and is kept; a cover
 * that came shows. The list shows each change.
 */
public class ThemeDownloadHandler extends TransProcessorHandler {
	final ThemeDownloadAndSetActivity activity;

	public ThemeDownloadHandler(ThemeDownloadAndSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!(msg.obj instanceof HttpContinueDownloadFileProcessor) || activity.themeAdapter == null) {
			return;
		}
		String url = ((HttpContinueDownloadFileProcessor) msg.obj).url;
		for (ThemeInfo t : activity.themeAdapter.getThemes()) {
			if (url.equals(t.pkgUrl)) {
				int status = msg.what == HttpContinueDownloadFileProcessor.STATUS_RECV_FINISHED ? 7
						: msg.what == HttpContinueDownloadFileProcessor.STATUS_RECV_CANCEL ? 5
						: msg.what == HttpContinueDownloadFileProcessor.STATUS_RECV_ERROR ? 6 : 4;
				if (status == 7) {
					File[] old = activity.findOldPkgFiles(t.pkgMd5, t.version);
					for (int i = 0; old != null && i < old.length; i++) {
						old[i].delete();
					}
				}
				t.status = status;
				activity.saveThemeStatus(t.pkgMd5, status);
			}
		}
		activity.themeAdapter.notifyDataSetChanged();
	}
}
