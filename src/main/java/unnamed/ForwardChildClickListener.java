package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;
import com.tencent.qqlite.app.QQServiceEntry;

/** A friend was chosen: the dialog that confirms the forward to it (type 0). */
public class ForwardChildClickListener implements ExpandableListView.OnChildClickListener {
	private final ForwardFileSelectionActivity a;

	public ForwardChildClickListener(ForwardFileSelectionActivity a) {
		this.a = a;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if ((a.confirmDialog != null && a.confirmDialog.isShowing()) || !(v.getTag() instanceof QQServiceEntry.Tag)) {
			return false;
		}
		QQServiceEntry.Tag tag = (QQServiceEntry.Tag) v.getTag();
		a.confirmDialog = a.createForwardDialog(tag.uin, 0, tag.name);
		a.confirmDialog.show();
		return true;
	}
}
