package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.activity.photo.PhotoUtils;

/** Sends the picked photos as they are (size spec 0). */
public class SendClickListener implements View.OnClickListener {
	private final PhotoListActivity a;

	public SendClickListener(PhotoListActivity a) {
		this.a = a;
	}

	public void onClick(View v) {
		PhotoUtils.sendPhoto(a, a.getIntent(), a.selectedPaths, 0, a.handleDestResult);
	}
}
