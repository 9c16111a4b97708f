package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.widget.ActionSheet;

/** The menu of a recent file: its one button takes the file off the recent files. */
public class FMActionSheetListener implements ActionSheet.OnButtonClickListener {
	private final FMActivity activity;
	private final ActionSheet sheet;

	public FMActionSheetListener(FMActivity activity, ActionSheet sheet) {
		this.activity = activity;
		this.sheet = sheet;
	}

	public void onClick(View view, int which) {
		if (which == 0 && activity.lastSelectedId != -1L) {
			activity.app.getFileManagerDataCenter().removeEntity(activity.lastSelectedId);
			activity.adapter.setSelectedData(null);
			activity.updateEmptyState();
		}
		sheet.dismiss();
	}
}
