package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileInfo;
import com.tencent.qqlite.widget.SlideDetectListView;

/** A file slid aside shows its delete button; closed again, it hides it. Not for folders, nor while files are picked for a chat. */
public class FileListSlideListener implements SlideDetectListView.OnSlideListener {
	private final LocalFileBrowserActivity activity;

	public FileListSlideListener(LocalFileBrowserActivity activity) {
		this.activity = activity;
	}

	public void onSlideItem(SlideDetectListView parent, View view, int position) {
		if (FMDataCache.isFromAio() || position < 0 || position >= activity.fileList.size()
				|| ((FileInfo) activity.fileList.get(position)).isDirectory()) {
			return;
		}
		activity.selectedIndex = position;
		activity.fileAdapter.setSelectedData(activity.fileList.get(position));
		activity.fileAdapter.notifyDataSetChanged();
	}

	public void onSlideItemRelease(SlideDetectListView parent, View view, int position) {
		activity.fileAdapter.setSelectedData(null);
		activity.fileAdapter.notifyDataSetChanged();
	}
}
