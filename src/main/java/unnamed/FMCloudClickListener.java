package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.activity.FileViewerActivity;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.filemanager.data.ForwardFileInfo;
import com.tencent.qqlite.filemanager.data.RecentFileAdapter$ItemHolder;

/**
 * A tap on a recent file (its row holder as the tag): while files are picked for a chat it is
 * picked or unpicked, else it opens in the file viewer.
 */
public class FMCloudClickListener implements View.OnClickListener {
	private final FMActivity activity;

	public FMCloudClickListener(FMActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		FileManagerEntity e = ((RecentFileAdapter$ItemHolder) v.getTag()).entity;
		if (FMDataCache.isFromAio()) {
			if (FMDataCache.isSelected(e)) {
				FMDataCache.removeSelected(e);
			} else {
				FMDataCache.addSelected(e);
			}
			activity.bottomBar.refresh();
			activity.adapter.notifyDataSetChanged();
			return;
		}
		ForwardFileInfo info = new ForwardFileInfo();
		info.setSourceType(FMConstants.FORWARD_RECENTFILE);
		info.setCloudType(e.cloudType);
		info.setSessionId(e.nSessionId);
		info.setFileName(e.fileName);
		info.setFileSize(e.fileSize);
		info.setFileId(e.Uuid);
		Bundle bundle = new Bundle();
		bundle.putParcelable(FMConstants.STRING_FORWARD_FILEINFO, info);
		activity.startActivityForResult(new Intent(activity, FileViewerActivity.class).putExtra(FMConstants.STRING_BUNDLE, bundle),
				FMActivity.REQUEST_FILEVIEWER);
	}
}
