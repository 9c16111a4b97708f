package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.qqlite.app.QQServiceEntry;

/** A friend was chosen: the dialog that confirms the forward to it (type 0). */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {
	private final ForwardSelectionActivity activity;

	public ChildClickListener(ForwardSelectionActivity activity) {
		this.activity = activity;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if ((activity.confirmDialog != null && activity.confirmDialog.isShowing()) || !(v.getTag() instanceof QQServiceEntry.Tag)) {
			return false;
		}
		QQServiceEntry.Tag tag = (QQServiceEntry.Tag) v.getTag();
		activity.confirmDialog = activity.createConfirmDialog(tag.uin, 0, tag.name);
		activity.confirmDialog.show();
		return true;
	}
}
