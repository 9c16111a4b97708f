package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.LocalFileBrowserActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileInfo;
import com.tencent.widget.ActionSheet;

import java.io.File;

/** The menu of a file of the folder browser: its one button deletes the file from the device. */
public class ActionSheetItemListener3 implements ActionSheet.OnButtonClickListener {
	private final LocalFileBrowserActivity activity;
	private final ActionSheet sheet;

	public ActionSheetItemListener3(LocalFileBrowserActivity activity, ActionSheet sheet) {
		this.activity = activity;
		this.sheet = sheet;
	}

	public void onClick(View view, int which) {
		int index = activity.selectedIndex;
		if (which == 0 && index >= 0 && index < activity.fileList.size()) {
			FileInfo info = (FileInfo) activity.fileList.get(index);
			if (new File(info.getFilePath()).delete()) {
				FMDataCache.removeSelected(info);
				activity.fileList.remove(index);
			}
			activity.selectedIndex = -1;
			activity.fileAdapter.setSelectedData(null);
			activity.refreshList();
		}
		sheet.dismiss();
	}
}
