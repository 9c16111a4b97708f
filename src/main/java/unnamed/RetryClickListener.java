package unnamed;

import android.content.Intent;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.tencent.qqlite.activity.QQMapActivity;

/**
 * The map's right title button: after a failed locating it locates again; else it confirms the
 * place under the pin, which goes back to the caller as "lat", "lon" (degrees) and "loc" (its
 * address).
 */
public class RetryClickListener implements View.OnClickListener {
	private final QQMapActivity activity;

	public RetryClickListener(QQMapActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.locateFailed) {
			activity.retryLocate();
			return;
		}
		GeoPoint center = activity.mapView.getMapCenter();
		Intent data = new Intent().putExtra("lat", String.valueOf(center.getLatitudeE6() / 1e6))
				.putExtra("lon", String.valueOf(center.getLongitudeE6() / 1e6)).putExtra("loc", activity.address);
		activity.setResult(QQMapActivity.RESULT_OK, data);
		activity.finish();
	}
}
