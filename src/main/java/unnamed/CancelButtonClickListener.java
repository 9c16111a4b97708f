package unnamed;

import android.app.Activity;
import android.view.View;

import com.tencent.qqlite.activity.PhotoSelectActivity;

/** The title's cancel button: the choice is dropped and the pick ends. */
public class CancelButtonClickListener implements View.OnClickListener {
	private final PhotoSelectActivity activity;

	public CancelButtonClickListener(PhotoSelectActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.clearTempSelectPhotoList();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
