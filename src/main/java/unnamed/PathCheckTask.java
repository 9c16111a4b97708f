package unnamed;

import android.os.AsyncTask;

import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;
import com.tencent.qqlite.filemanager.data.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Reads the folder given (off the main thread), folders first, each group by name, hidden files left out, and shows it. */
public class PathCheckTask extends AsyncTask<String, Void, List<FileInfo>> {
	private final LocalFileBrowserActivity activity;

	public PathCheckTask(LocalFileBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List<FileInfo> doInBackground(String... paths) {
		List<FileInfo> files = new ArrayList<FileInfo>();
		File[] list = new File(paths[0]).listFiles();
		if (list != null) {
			for (File f : list) {
				if (!f.getName().startsWith(".")) {
					files.add(new FileInfo(f.getPath()));
				}
			}
		}
		Collections.sort(files, new Comparator<FileInfo>() {
			public int compare(FileInfo a, FileInfo b) {
				return a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName());
			}
		});
		return files;
	}

	@Override
	protected void onPostExecute(List<FileInfo> files) {
		activity.fileList.clear();
		activity.fileList.addAll(files);
		activity.selectedIndex = -1;
		activity.fileAdapter.setSelectedData(null);
		activity.refreshList();
	}
}
