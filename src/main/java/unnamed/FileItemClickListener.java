package unnamed;

import android.content.ActivityNotFoundException;
import android.view.View;

import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileInfo;
import com.tencent.widget.AdapterView;

/**
 * A tap on a row of the folder browser: a folder opens; a file is picked or unpicked while files
 * are picked for a chat, else it opens in an app that shows it.
 */
public class FileItemClickListener implements AdapterView.OnItemClickListener {
	private final LocalFileBrowserActivity activity;

	public FileItemClickListener(LocalFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof FileInfo)) {
			return;
		}
		FileInfo info = (FileInfo) item;
		if (info.isDirectory()) {
			activity.navigateTo(info.getFilePath());
		} else if (FMDataCache.isFromAio()) {
			if (FMDataCache.isSelected(info)) {
				FMDataCache.removeSelected(info);
			} else {
				FMDataCache.addSelected(info);
			}
			activity.sendBottomBar.refresh();
			activity.refreshList();
		} else {
			try {
				activity.openFile(info.getFilePath());
			} catch (ActivityNotFoundException e) {
				// no installed app can open this file type
			}
		}
	}
}
