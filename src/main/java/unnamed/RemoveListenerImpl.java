package unnamed;

import com.tencent.qqlite.activity.EmosmActivity;
import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.emosm.EmosmUtils;
import com.tencent.qqlite.emosm.view.DragSortListView;

/** A package of EmosmActivity was removed: its files go, it counts as not downloaded again and leaves the list. */
public class RemoveListenerImpl implements DragSortListView.RemoveListener {
	final EmosmActivity activity;

	public RemoveListenerImpl(EmosmActivity activity) {
		this.activity = activity;
	}

	public void remove(int which) {
		if (which < 0 || which >= activity.packages.size()) {
			return;
		}
		EmoticonPackage p = (EmoticonPackage) activity.packages.remove(which);
		activity.deleteRecursively(EmosmUtils.getPackagePath(p.epId));
		p.status = 0;
		activity.emoticonManager.saveEmoticonPackage(p);
		activity.dirty = true;
		activity.adapter.notifyDataSetChanged();
	}
}
