package unnamed;

import com.tencent.qqlite.activity.EmosmActivity;
import com.tencent.qqlite.emosm.view.DragSortListView;

/** A package of EmosmActivity was dragged from one place to another: the list takes the new order (kept on "done"). */
public class DropListenerImpl implements DragSortListView.DropListener {
	final EmosmActivity activity;

	public DropListenerImpl(EmosmActivity activity) {
		this.activity = activity;
	}

	public void drop(int from, int to) {
		if (from == to || from < 0 || to < 0 || from >= activity.packages.size() || to >= activity.packages.size()) {
			return;
		}
		activity.packages.add(to, activity.packages.remove(from));
		activity.dirty = true;
		activity.adapter.notifyDataSetChanged();
	}
}
