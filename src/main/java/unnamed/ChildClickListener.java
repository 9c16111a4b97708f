package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.qqlite.app.QQServiceEntry;

/** A friend was chosen: the dialog that confirms the forward to it (type 0). */
public class ChildClickListener implements ExpandableListView.OnChildClickListener {
	private final ForwardSelectionActivity a;

	public ChildClickListener(ForwardSelectionActivity a) {
		this.a = a;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if ((a.confirmDialog != null && a.confirmDialog.isShowing()) || !(v.getTag() instanceof QQServiceEntry.Tag)) {
			return false;
		}
		QQServiceEntry.Tag tag = (QQServiceEntry.Tag) v.getTag();
		a.confirmDialog = a.createConfirmDialog(tag.uin, 0, tag.name);
		a.confirmDialog.show();
		return true;
	}
}
