package unnamed;

import android.app.Activity;
import android.view.View;

import com.tencent.qqlite.activity.PhotoSelectActivity;

/** The title's cancel button: the choice is dropped and the pick ends. */
public class CancelButtonClickListener implements View.OnClickListener {
	private final PhotoSelectActivity a;

	public CancelButtonClickListener(PhotoSelectActivity a) {
		this.a = a;
	}

	public void onClick(View v) {
		a.clearTempSelectPhotoList();
		a.setResult(Activity.RESULT_CANCELED);
		a.finish();
	}
}
