package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.extension.util.OpenIdInterface;

/**
 * The wait for the open id of the sharing app is over: the share screen takes the open id known by
 * now, or none, so that a pending account check ends.
 */
public class OpenIdDelayTask implements Runnable {
	private final ShareActivity activity;

	public OpenIdDelayTask(ShareActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.isFinishing() || activity.app == null) {
			return;
		}
		String appId = String.valueOf(activity.getIntent().getLongExtra("req_share_id", 0));
		activity.onOpenIdLoaded(OpenIdInterface.getOpenID(activity.app, appId));
	}
}
