package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.widget.ActionSheet;

/** Confirms leaving the preview: the selection is dropped and the target screen opens. */
public class ExitSheetListener implements ActionSheet.OnButtonClickListener {
	private final NewPhotoPreview a;
	private final ActionSheet sheet;

	public ExitSheetListener(NewPhotoPreview a, ActionSheet sheet) {
		this.a = a;
		this.sheet = sheet;
	}

	public void onClick(View view, int which) {
		sheet.dismiss();
		if (which == 0) {
			a.getIntent().removeExtra("imageInfos");
			a.openTargetActivity();
		}
	}
}
