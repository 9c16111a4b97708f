package unnamed;

import com.tencent.qqlite.filemanager.activity.OnlineFileSessionActivity;

import java.util.TimerTask;

/** Each second while the offered files are listed: the sessions done a second ago leave the list, which is shown again. */
public class RefreshTimerTask extends TimerTask {
	private final OnlineFileSessionActivity activity;

	public RefreshTimerTask(OnlineFileSessionActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (activity.sessionAdapter != null && activity.messageHandler.getOnlineFileSessionMgrCenter().removeSessionsByRule(activity.uin, 1)) {
					activity.sessionAdapter.notifyDataSetChanged();
				}
			}
		});
	}
}
