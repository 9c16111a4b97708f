package unnamed;

import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.tencent.qqlite.activity.QQMapActivity;
import com.tencent.qqlite.app.LBSObserver;

/** The device's position came: the map's locating dialog closes and the map moves there, or tells it failed. */
public class LbsObserverImpl extends LBSObserver {
	private final QQMapActivity activity;

	public LbsObserverImpl(QQMapActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onGetLocation(boolean isSuccess, Location location) {
		activity.loading = false;
		if (activity.isFinishing()) {
			return;
		}
		activity.removeDialog(0);
		if (isSuccess && location != null) {
			activity.mapController.animateTo(new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6)));
			activity.onLocateSuccess();
		} else {
			activity.onLocateFailed();
		}
	}
}
