package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.QQMapActivity;

public class ZoomOutClickListener implements View.OnClickListener {
	private final QQMapActivity activity;

	public ZoomOutClickListener(QQMapActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.mapController.zoomOut();
	}
}
