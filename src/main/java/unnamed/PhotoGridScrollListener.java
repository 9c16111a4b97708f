package unnamed;

import android.widget.AbsListView;

import com.tencent.qqlite.activity.PhotoSelectActivity;

/** When the photo grid comes to rest its rows are drawn again, with the thumbnails read meanwhile. */
public class PhotoGridScrollListener implements AbsListView.OnScrollListener {
	private final PhotoSelectActivity a;

	public PhotoGridScrollListener(PhotoSelectActivity a) {
		this.a = a;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && a.photoAdapter != null) {
			a.photoAdapter.notifyDataSetChanged();
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
