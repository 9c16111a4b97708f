package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.widget.ActionSheet;

/** Confirms leaving the preview: the selection is dropped and the target screen opens. */
public class ExitSheetListener implements ActionSheet.OnButtonClickListener {
	private final NewPhotoPreview activity;
	private final ActionSheet sheet;

	public ExitSheetListener(NewPhotoPreview activity, ActionSheet sheet) {
		this.activity = activity;
		this.sheet = sheet;
	}

	public void onClick(View view, int which) {
		sheet.dismiss();
		if (which == 0) {
			activity.getIntent().removeExtra("imageInfos");
			activity.openTargetActivity();
		}
	}
}
