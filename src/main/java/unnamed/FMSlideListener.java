package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.widget.SlideDetectListView;

/** A recent file slid aside shows its delete button; closed again, it hides it. Not while files are picked for a chat. */
public class FMSlideListener implements SlideDetectListView.OnSlideListener {
	private final FMActivity activity;

	public FMSlideListener(FMActivity activity) {
		this.activity = activity;
	}

	public void onSlideItem(SlideDetectListView parent, View view, int position) {
		if (FMDataCache.isFromAio() || position < 0 || position >= activity.adapter.getCount()) {
			return;
		}
		activity.adapter.setSelectedData(activity.adapter.getItem(position));
		activity.adapter.notifyDataSetChanged();
	}

	public void onSlideItemRelease(SlideDetectListView parent, View view, int position) {
		activity.adapter.setSelectedData(null);
		activity.adapter.notifyDataSetChanged();
	}
}
