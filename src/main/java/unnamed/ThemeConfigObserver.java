package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.ConfigObserver;

/**
 * The server's theme config came: it is kept as the config file and its themes go into the list,
 * their covers are fetched and the packages of older versions dropped. A failure is reported.
 */
public class ThemeConfigObserver extends ConfigObserver {
	final ThemeDownloadAndSetActivity activity;

	public ThemeConfigObserver(ThemeDownloadAndSetActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onStringResult(boolean isSuccess, String content) {
		String uin = activity.app.getAccount();
		if (!isSuccess || content == null) {
			ThemeDownloadAndSetActivity.reportThemeConfigDownloadFailed(uin, ThemeDownloadAndSetActivity.REPORT_THEME_CONFIG_DOWNLOAD_FAILED, "", 0, "no config");
			return;
		}
		File file = new File(AppConstants.THEME_PKG_CONFIG_FILE);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(content.getBytes("UTF-8"));
		} catch (IOException e) {
			ThemeDownloadAndSetActivity.reportThemeConfigDownloadFailed(uin, ThemeDownloadAndSetActivity.REPORT_THEME_CONFIG_DOWNLOAD_FAILED, "", 0, e.toString());
			return;
		}
		List themes = ThemeDownloadAndSetActivity.parseConfigXML(file);
		if (themes != null) {
			activity.runOnUiThread(new ShowThemeListRunnable(activity, themes));
			activity.downloadCoversIfNeeded(themes);
			activity.deleteOldThemeFiles(themes);
		}
	}
}
