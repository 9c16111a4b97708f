package unnamed;

import android.os.AsyncTask;
import android.os.Build;

import com.tencent.extension.qrcode.activity.ScanerActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the orientation service whether this product needs the landscape preview (an answer of
 * "1") and keeps the answer with the time of the check, for the scanner's next start.
 */
public class CheckOrientationTask extends AsyncTask<Void, Void, Boolean> {
	private final ScanerActivity activity;

	public CheckOrientationTask(ScanerActivity activity) {
		this.activity = activity;
	}

	protected Boolean doInBackground(Void... v) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(ScanerActivity.CHECK_ORIENTATION_CGI + "?product="
					+ URLEncoder.encode(Build.PRODUCT, "UTF-8")).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream()))) {
				return "1".equals(String.valueOf(r.readLine()).trim());
			}
		} catch (Exception e) {
			return null;
		}
	}

	protected void onPostExecute(Boolean landscape) {
		if (landscape != null) {
			activity.preferences.edit().putBoolean("needLandScape", landscape).putLong("lastCheckOrientation", System.currentTimeMillis()).commit();
		}
	}
}
