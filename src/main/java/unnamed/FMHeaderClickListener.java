package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;

/** The button of the recent file slid aside (its position as the tag): the menu of that file. */
public class FMHeaderClickListener implements View.OnClickListener {
	private final FMActivity activity;

	public FMHeaderClickListener(FMActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (v.getTag() instanceof Integer) {
			activity.lastSelectedId = ((FileManagerEntity) activity.adapter.getItem((Integer) v.getTag())).nSessionId;
			activity.showActionSheet();
		}
	}
}
