package unnamed;

import android.app.Activity;
import android.view.View;

import com.tencent.extension.ShareActivity;
import com.tencent.qqlite.activity.ForwardRecentActivity;
import com.tencent.qqlite.emosm.EmosmUtils;
import com.tencent.qqlite.emoticonview.EmoticonPanel;

/** Sends the address of the panel's package to a chat, as a text forward. */
public class ShareClickListener implements View.OnClickListener {
	private final EmoticonPanel panel;
	private final ShareActivity share;

	public ShareClickListener(EmoticonPanel panel) {
		this.panel = panel;
		this.share = null;
	}

	/** The share screen's cancel: the share ends, back to the app that shared. */
	public ShareClickListener(ShareActivity share) {
		this.panel = null;
		this.share = share;
	}

	public void onClick(View v) {
		if (share != null) {
			share.setResult(Activity.RESULT_CANCELED);
			share.finish();
			return;
		}
		if (panel.selectedPicInfo != null) {
			String url = EmosmUtils.getPackageUrl(panel.selectedPicInfo.emoticonPackage.epId);
			ForwardRecentActivity.forwardMessage((Activity) panel.context, 0, -1, url, null, false, false, null);
		}
	}
}
