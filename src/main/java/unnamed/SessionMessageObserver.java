package unnamed;

import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.filemanager.activity.OnlineFileSessionActivity;
import com.tencent.qqlite.filemanager.core.OnlineFileSessionMgrCenter;

/**
 * An event of an offered file (MessageHandler's 5012: the event, the uin and the file name): for
 * the listed uin, the status line tells how the file went and the list is shown again.
 */
public class SessionMessageObserver extends MessageObserver {
	private final OnlineFileSessionActivity activity;

	public SessionMessageObserver(OnlineFileSessionActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onStatusDetail(boolean isSuccess, String uin, int event, String fileName) {
		if (uin == null || !uin.equals(activity.uin)) {
			return;
		}
		switch (event) {
		case OnlineFileSessionMgrCenter.ONLINEFILE_EVENT_RECV_SUCCESS:
			activity.showSessionStatus(fileName, OnlineFileSessionActivity.STATE_RECV_SUCC);
			break;
		case OnlineFileSessionMgrCenter.ONLINEFILE_EVENT_RECV_FAILED:
			activity.showSessionStatus(fileName, OnlineFileSessionActivity.STATE_RECV_FAILED);
			break;
		case OnlineFileSessionMgrCenter.ONLINEFILE_EVENT_IGNORE_SUCCESS:
			activity.showSessionStatus(fileName, OnlineFileSessionActivity.STATE_IGNORE_SUCC);
			break;
		case OnlineFileSessionMgrCenter.ONLINEFILE_EVENT_IGNORE_FAILED:
			activity.showSessionStatus(fileName, OnlineFileSessionActivity.STATE_IGNORE_FAILED);
			break;
		case OnlineFileSessionMgrCenter.ONLINEFILE_EVENT_PC_RECV:
			activity.showSessionStatus(fileName, OnlineFileSessionActivity.STATE_PC_RECVED);
			break;
		case OnlineFileSessionMgrCenter.ONLINEFILE_EVENT_TARGET_PC_CANCEL:
			activity.showSessionStatus(fileName, OnlineFileSessionActivity.STATE_PC_CANCELED);
			break;
		default:
			break;
		}
		if (activity.sessionAdapter != null) {
			activity.sessionAdapter.notifyDataSetChanged();
		}
	}
}
