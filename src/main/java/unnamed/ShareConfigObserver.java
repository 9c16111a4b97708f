package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.qqlite.app.ConfigObserver;
import com.tencent.qqlite.data.AppShareID;
import com.tencent.qqlite.utils.AppShareIDUtil;

/** The share info of the sharing app came: the share screen takes it (its site and message tail go with a feeds share). */
public class ShareConfigObserver extends ConfigObserver {
	private final ShareActivity activity;

	public ShareConfigObserver(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onAppShare(boolean isSuccess, AppShareID data) {
		long shareId = activity.getIntent().getLongExtra("req_share_id", 0);
		if (isSuccess && data != null && AppShareIDUtil.sdkID2PkgName(shareId).equals(data.strPkgName)) {
			activity.appShareInfo = data;
		}
	}
}
