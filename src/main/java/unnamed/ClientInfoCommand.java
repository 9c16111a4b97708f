package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tencent.qqlite.jsp.PushBannerJavaInterface;

import org.json.JSONException;
import org.json.JSONObject;

/** "IM.ClientInfo": the page learns the account, the app's version and the device. */
public class ClientInfoCommand extends JsCommand {
	public ClientInfoCommand(PushBannerJavaInterface owner, String cmd, String params, String callback) {
		super(owner, cmd, params, callback);
	}

	public void execute() {
		Activity a = activity();
		JSONObject data = new JSONObject();
		try {
			data.put("uin", app() == null ? "" : app().getAccount());
			String version = "";
			if (a != null) {
				try {
					version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
				} catch (PackageManager.NameNotFoundException e) {
					// the app's own package is always there
				}
			}
			data.put("version", version == null ? "" : version);
			data.put("platform", "android");
			data.put("osVersion", Build.VERSION.RELEASE);
			data.put("model", Build.MODEL);
		} catch (JSONException e) {
			// plain values: it can't fail
		}
		answer(0, data);
	}
}
