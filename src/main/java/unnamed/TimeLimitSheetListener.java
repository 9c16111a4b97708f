package unnamed;

import android.view.View;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.widget.ActionSheet;

/** The picked time limit (seconds of NewPhotoPreview.timeLimit) goes with the photos as "time_limit" and shows in the bar's title. */
public class TimeLimitSheetListener implements ActionSheet.OnButtonClickListener {
	private final NewPhotoPreview activity;
	private final ActionSheet sheet;

	public TimeLimitSheetListener(NewPhotoPreview activity, ActionSheet sheet) {
		this.activity = activity;
		this.sheet = sheet;
	}

	public void onClick(View view, int which) {
		if (which >= 0 && which < NewPhotoPreview.timeLimit.length) {
			int seconds = NewPhotoPreview.timeLimit[which];
			activity.getIntent().putExtra("time_limit", seconds);
			TextView title = (TextView) activity.bottomBarView.findViewById(R.id.title_tv);
			if (title != null) {
				title.setText(seconds + activity.getString(R.string.photo_time_limit_second));
			}
		}
		sheet.dismiss();
	}
}
