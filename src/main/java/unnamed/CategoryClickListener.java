package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.qqlite.filemanager.activity.LocalFileCategoryBrowserActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileInfo;
import com.tencent.qqlite.transfile.filebrowser.MimeTypesTools;

import java.io.File;

/** A tap on a file of the category browser (its FileInfo as the tag): picked or unpicked while files are picked for a chat, else opened. */
public class CategoryClickListener implements View.OnClickListener {
	private final LocalFileCategoryBrowserActivity activity;

	public CategoryClickListener(LocalFileCategoryBrowserActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		FileInfo info = (FileInfo) v.getTag();
		if (FMDataCache.isFromAio()) {
			if (FMDataCache.isSelected(info)) {
				FMDataCache.removeSelected(info);
			} else {
				FMDataCache.addSelected(info);
			}
			activity.sendBottomBar.refresh();
			activity.refreshEmptyView();
		} else {
			File f = new File(info.getFilePath());
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), MimeTypesTools.getMimeType(activity, f.getName()))
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} catch (ActivityNotFoundException e) {
				// no installed app can open this file type
			}
		}
	}
}
