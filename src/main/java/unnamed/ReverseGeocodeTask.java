package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.tencent.qqlite.activity.QQMapActivity;

/** Looks up the address of a point off the main thread, then shows it in the text view and keeps it as the map's address. */
public class ReverseGeocodeTask extends AsyncTask<GeoPoint, Void, String> {
	private final QQMapActivity activity;
	private final TextView result;

	public ReverseGeocodeTask(QQMapActivity activity, GeoPoint point, TextView result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	protected String doInBackground(GeoPoint... points) {
		return activity.getAddressAt(points[0]);
	}

	@Override
	protected void onPostExecute(String address) {
		activity.address = address;
		if (result != null && address.length() > 0) {
			result.setText(address);
			result.setVisibility(View.VISIBLE);
		}
	}
}
