package unnamed;

import android.widget.AbsListView;

import com.tencent.qqlite.activity.PhotoSelectActivity;

/** When the photo grid comes to rest its rows are drawn again, with the thumbnails read meanwhile. */
public class PhotoGridScrollListener implements AbsListView.OnScrollListener {
	private final PhotoSelectActivity activity;

	public PhotoGridScrollListener(PhotoSelectActivity activity) {
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && activity.photoAdapter != null) {
			activity.photoAdapter.notifyDataSetChanged();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
