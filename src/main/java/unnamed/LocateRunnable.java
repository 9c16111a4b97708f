package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.qqlite.activity.QQMapActivity;
import com.tencent.qqlite.app.LBSHandler;
import com.tencent.qqlite.app.LBSObserver;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * Finds the device's position (the newest last known fix of its location providers) off the main
 * thread and tells the location observers through LBSHandler.
 */
public class LocateRunnable implements Runnable {
	private final QQMapActivity activity;

	public LocateRunnable(QQMapActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loading = true;
		Location best = null;
		LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		if (lm != null) {
			for (String provider : lm.getProviders(true)) {
				try {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null && (best == null || l.getTime() > best.getTime())) {
						best = l;
					}
				} catch (SecurityException e) {
					// this provider is not allowed: the others may be
				}
			}
		}
		LBSHandler handler = (LBSHandler) activity.appInterface.getBusinessHandler(QQAppInterface.LBS_HANDLER);
		handler.notifyUI(LBSObserver.TYPE_LOCATION, best != null, best);
	}
}
