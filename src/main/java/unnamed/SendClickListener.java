package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.activity.photo.PhotoUtils;

/** Sends the picked photos as they are (size spec 0). */
public class SendClickListener implements View.OnClickListener {
	private final PhotoListActivity activity;

	public SendClickListener(PhotoListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		PhotoUtils.sendPhoto(activity, activity.getIntent(), activity.selectedPaths, 0, activity.handleDestResult);
	}
}
