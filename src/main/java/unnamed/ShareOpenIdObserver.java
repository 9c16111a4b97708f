package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.extension.util.OpenIdObserver;
import com.tencent.qqlite.data.OpenID;

/** The open id of the sharing app came: the share screen checks it against the one the app gave. */
public class ShareOpenIdObserver extends OpenIdObserver {
	private final ShareActivity activity;

	public ShareOpenIdObserver(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onGetOpenId(boolean isSuccess, OpenID openId) {
		String appId = String.valueOf(activity.getIntent().getLongExtra("req_share_id", 0));
		if (isSuccess && openId != null && appId.equals(openId.appID)) {
			activity.onOpenIdLoaded(openId);
		}
	}
}
