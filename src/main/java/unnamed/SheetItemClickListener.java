package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.widget.ActionSheet;

import java.util.ArrayList;

/** A button of the HD / raw sheet sends the photos that way. */
public class SheetItemClickListener implements ActionSheet.OnButtonClickListener {
	private final PhotoListActivity activity;
	private final ArrayList photos;
	private final ActionSheet sheet;

	public SheetItemClickListener(PhotoListActivity activity, ArrayList photos, ActionSheet sheet) {
		this.activity = activity;
		this.photos = photos;
		this.sheet = sheet;
	}

	public void onClick(View view, int which) {
		activity.onSheetItemSelected(photos, sheet, view);
	}
}
