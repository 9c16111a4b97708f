package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.RecentFileAdapter$ItemHolder;

/** The transfer button of a recent file (its row holder as the tag): a failed or paused transfer goes on, a running one pauses. */
public class FMLocalClickListener implements View.OnClickListener {
	private final FMActivity activity;

	public FMLocalClickListener(FMActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		RecentFileAdapter$ItemHolder holder = (RecentFileAdapter$ItemHolder) v.getTag();
		if (holder.entity.status == FMConstants.FILE_STATUS_PROCESS) {
			activity.app.getFileManagerEngine().pauseTransfer(holder.sessionId);
		} else {
			activity.app.getFileManagerEngine().resumeTransfer(holder.sessionId);
		}
		activity.adapter.notifyDataSetChanged();
	}
}
