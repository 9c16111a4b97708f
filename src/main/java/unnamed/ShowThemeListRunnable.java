package unnamed;

import java.util.List;

import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity;
import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity.ThemeInfo;

/** On the main thread: the themes of the config, each with its state worked out from the disk, go into the list. */
public class ShowThemeListRunnable implements Runnable {
	final ThemeDownloadAndSetActivity activity;
	final List themes;

	public ShowThemeListRunnable(ThemeDownloadAndSetActivity activity, List themes) {
		this.activity = activity;
		this.themes = themes;
	}

	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		for (Object o : themes) {
			activity.refreshThemeStatus((ThemeInfo) o);
		}
		activity.themeAdapter.setThemes(themes);
	}
}
