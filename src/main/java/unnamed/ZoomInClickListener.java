package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.QQMapActivity;

public class ZoomInClickListener implements View.OnClickListener {
	private final QQMapActivity activity;

	public ZoomInClickListener(QQMapActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.mapController.zoomIn();
	}
}
