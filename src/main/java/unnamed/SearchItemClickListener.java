package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;

import com.tencent.extension.ShareActivity;
import com.tencent.qqlite.activity.TroopMemberListActivity;
import com.tencent.qqlite.search.IContactSearchable;
import com.tencent.widget.AdapterView;

/**
 * A found friend, troop or discussion: the share's preview for that chat. In the troop member
 * list's search, a result opens the member's profile card and closes the search dialog.
 */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
	private final ShareActivity activity;
	private final TroopMemberListActivity members;
	private final Dialog dialog;

	public SearchItemClickListener(ShareActivity activity, Animation upAnimation) {
		this.activity = activity;
		this.members = null;
		this.dialog = null;
	}

	public SearchItemClickListener(TroopMemberListActivity members, Dialog dialog) {
		this.activity = null;
		this.members = members;
		this.dialog = dialog;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (members != null) {
			members.onMemberClick(view, position);
			dialog.dismiss();
			return;
		}
		Object item = activity.searchResultAdapter.getItem(position);
		if (!(item instanceof IContactSearchable)) {
			return;
		}
		IContactSearchable contact = (IContactSearchable) item;
		activity.selectedIndex = position;
		activity.showPreviewOption = false;
		CharSequence title = contact.getTitle();
		activity.previewDialog = activity.createPreviewDialog(contact.getUin(), contact.getUinType(), title == null ? null : title.toString());
	}
}
