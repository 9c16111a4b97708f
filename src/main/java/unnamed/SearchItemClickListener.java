package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.tencent.extension.ShareActivity;
import com.tencent.qqlite.search.IContactSearchable;
import com.tencent.widget.AdapterView;

/** A found friend, troop or discussion: the share's preview for that chat. */
public class SearchItemClickListener implements AdapterView.OnItemClickListener {
	private final ShareActivity activity;

	public SearchItemClickListener(ShareActivity activity, Animation upAnimation) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
