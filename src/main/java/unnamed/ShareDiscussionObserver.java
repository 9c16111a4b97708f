package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.qqlite.app.DiscussionObserver;

/** The discussions changed: the share screen lists them again. */
public class ShareDiscussionObserver extends DiscussionObserver {
	private final ShareActivity activity;

	public ShareDiscussionObserver(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUpdateDiscussionList(boolean isSuccess) {
		if (isSuccess) {
			activity.loadDiscussionList();
		}
	}
}
