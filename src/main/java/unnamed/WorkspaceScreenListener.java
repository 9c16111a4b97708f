package unnamed;

import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.qqlite.widget.Workspace;

/** The list shown changed (by a swipe): its tab is selected and highlighted. */
public class WorkspaceScreenListener implements Workspace.OnScreenChangeListener {
	private final ForwardSelectionActivity a;

	public WorkspaceScreenListener(ForwardSelectionActivity a) {
		this.a = a;
	}

	public void onScreenChange(int screen) {
		if (a.tabWidget != null) {
			a.tabWidget.setCurrentTab(screen);
			a.highlightTab(screen);
		}
	}
}
