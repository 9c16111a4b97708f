package unnamed;

import android.content.Context;

import com.tencent.qqlite.activity.EmojiMallHomePageActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Fetches the mall's page config (CONFIG_URL: index and detail urls, and whether each needs the
 * web key) into "emojimall_urlconfig", which the next opening of the mall reads.
 */
public class HomePageLoader implements Runnable {
	private final Context context;

	public HomePageLoader(EmojiMallHomePageActivity activity) {
		this.context = activity.getApplicationContext();
	}

	public void run() {
		try {
			InputStream in = new URL(EmojiMallHomePageActivity.CONFIG_URL).openStream();
			JSONObject json;
			try {
				json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
			context.getSharedPreferences("emojimall_urlconfig", 0).edit().putString("index", json.optString("index"))
					.putString("detail", json.optString("detail")).putBoolean("indexSession", json.optBoolean("indexSession"))
					.putBoolean("detailSession", json.optBoolean("detailSession")).commit();
		} catch (Exception e) {
			// the config saved before stays
		}
	}
}
