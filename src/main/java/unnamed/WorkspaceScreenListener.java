package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.qqlite.widget.Workspace;

/** The list shown changed (by a swipe): its tab is selected and highlighted. */
public class WorkspaceScreenListener implements Workspace.OnScreenChangeListener {
	private final ForwardSelectionActivity activity;
	private final ShareActivity share;

	public WorkspaceScreenListener(ForwardSelectionActivity activity) {
		this.activity = activity;
		this.share = null;
	}

	public WorkspaceScreenListener(ShareActivity share) {
		this.activity = null;
		this.share = share;
	}

	public void onScreenChange(int screen) {
		if (share != null) {
			if (share.tabWidget != null) {
				share.tabWidget.setCurrentTab(screen);
				share.highlightTab(screen);
			}
			return;
		}
		if (activity.tabWidget != null) {
			activity.tabWidget.setCurrentTab(screen);
			activity.highlightTab(screen);
		}
	}
}
