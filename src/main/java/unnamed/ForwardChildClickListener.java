package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;
import com.tencent.qqlite.app.QQServiceEntry;

/** A friend was chosen: the dialog that confirms the forward to it (type 0). */
public class ForwardChildClickListener implements ExpandableListView.OnChildClickListener {
	private final ForwardFileSelectionActivity activity;

	public ForwardChildClickListener(ForwardFileSelectionActivity activity) {
		this.activity = activity;
	}

	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if ((activity.confirmDialog != null && activity.confirmDialog.isShowing()) || !(v.getTag() instanceof QQServiceEntry.Tag)) {
			return false;
		}
		QQServiceEntry.Tag tag = (QQServiceEntry.Tag) v.getTag();
		activity.confirmDialog = activity.createForwardDialog(tag.uin, 0, tag.name);
		activity.confirmDialog.show();
		return true;
	}
}
