package unnamed;

import android.os.AsyncTask;

import com.tencent.qqlite.activity.ThemeDownloadAndSetActivity;

/** Reads the stored theme config off the main thread (and asks the server for a newer one). */
public class LoadThemeConfigTask extends AsyncTask<String, Void, Void> {
	final ThemeDownloadAndSetActivity activity;

	public LoadThemeConfigTask(ThemeDownloadAndSetActivity activity) {
		this.activity = activity;
	}

	protected Void doInBackground(String... params) {
		activity.loadLocalThemeList();
		return null;
	}
}
