package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.qqlite.widget.CustomedTabWidget;

/** A tab was chosen: its list is shown and the tab highlighted. */
public class TabSwitchListener implements CustomedTabWidget.OnSwitchTabListener {
	private final ForwardSelectionActivity a;
	private final ShareActivity share;

	public TabSwitchListener(ForwardSelectionActivity a) {
		this.a = a;
		this.share = null;
	}

	public TabSwitchListener(ShareActivity share) {
		this.a = null;
		this.share = share;
	}

	public void onSwitchTab(int index) {
		if (share != null) {
			share.workspace.snapToScreen(index);
			share.highlightTab(index);
			return;
		}
		a.workspace.snapToScreen(index);
		a.highlightTab(index);
	}
}
