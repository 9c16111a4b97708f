package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.qqlite.widget.CustomedTabWidget;

/** A tab was chosen: its list is shown and the tab highlighted. */
public class TabSwitchListener implements CustomedTabWidget.OnSwitchTabListener {
	private final ForwardSelectionActivity activity;
	private final ShareActivity share;

	public TabSwitchListener(ForwardSelectionActivity activity) {
		this.activity = activity;
		this.share = null;
	}

	public TabSwitchListener(ShareActivity share) {
		this.activity = null;
		this.share = share;
	}

	public void onSwitchTab(int index) {
		if (share != null) {
			share.workspace.snapToScreen(index);
			share.highlightTab(index);
			return;
		}
		activity.workspace.snapToScreen(index);
		activity.highlightTab(index);
	}
}
