package unnamed;

import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.qqlite.widget.CustomedTabWidget;

/** A tab was chosen: its list is shown and the tab highlighted. */
public class TabSwitchListener implements CustomedTabWidget.OnSwitchTabListener {
	private final ForwardSelectionActivity a;

	public TabSwitchListener(ForwardSelectionActivity a) {
		this.a = a;
	}

	public void onSwitchTab(int index) {
		a.workspace.snapToScreen(index);
		a.highlightTab(index);
	}
}
