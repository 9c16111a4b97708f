package unnamed;

import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.filemanager.app.FMObserver;

/** A file of a chat was sent, received or changed: the conversation list shows the last messages again. */
public class FMObserverImpl extends FMObserver {
	final Conversation conversation;

	public FMObserverImpl(Conversation conversation) {
		this.conversation = conversation;
	}

	@Override
	protected void onUpdate(int type, boolean isSuccess, Object data) {
		conversation.scheduleRefresh();
	}
}
