package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.tencent.qqlite.activity.NearbyTroopActivity;
import com.tencent.qqlite.jsp.PushBannerJavaInterface;

/** "Group.Near": the troops near the account open over the page, around the device's last-known fix. */
public class NearGroupCommand extends JsCommand {
	public NearGroupCommand(PushBannerJavaInterface owner, String cmd, String params, String callback) {
		super(owner, cmd, params, callback);
	}

	public void execute() {
		Activity a = activity();
		if (a != null) {
			Intent intent = new Intent(a, NearbyTroopActivity.class);
			Location best = null;
			LocationManager lm = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
			for (String provider : lm == null ? new java.util.ArrayList<String>() : lm.getProviders(true)) {
				try {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null && (best == null || l.getTime() > best.getTime())) {
						best = l;
					}
				} catch (SecurityException e) {
					// this provider is not allowed: the others may be
				}
			}
			if (best != null) {
				// the screen takes the place in millionths of a degree
				intent.putExtra(NearbyTroopActivity.PARAM_LAT_VALUE, (int) Math.round(best.getLatitude() * 1e6))
						.putExtra(NearbyTroopActivity.PARAM_LON_VALUE, (int) Math.round(best.getLongitude() * 1e6));
			}
			a.startActivity(intent);
			answer(0, null);
		}
	}
}
