package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.QQMapActivity;

/** The "my location" button: locates the device again and moves the map there. */
public class MyLocationClickListener implements View.OnClickListener {
	private final QQMapActivity activity;

	public MyLocationClickListener(QQMapActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startLocating();
	}
}
