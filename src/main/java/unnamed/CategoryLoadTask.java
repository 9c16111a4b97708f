package unnamed;

import android.os.AsyncTask;

import com.tencent.qqlite.filemanager.activity.LocalFileCategoryBrowserActivity;
import com.tencent.qqlite.filemanager.data.FileInfo;
import com.tencent.qqlite.filemanager.util.FileCategoryUtil;

import java.util.List;

/** Reads the files of the screen's category from the media store (off the main thread) and shows them. */
public class CategoryLoadTask extends AsyncTask<Void, Void, List<FileInfo>> {
	private final LocalFileCategoryBrowserActivity activity;

	public CategoryLoadTask(LocalFileCategoryBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<FileInfo> doInBackground(Void... params) {
		return FileCategoryUtil.getFiles(activity, activity.category);
	}

	@Override
	protected void onPostExecute(List<FileInfo> files) {
		activity.fileList.clear();
		activity.fileList.addAll(files);
		activity.refreshEmptyView();
	}
}
