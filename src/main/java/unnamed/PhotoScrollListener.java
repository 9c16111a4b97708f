package unnamed;

import android.widget.AbsListView;

import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.utils.AlbumUtil;

/** Keeps where the album's grid is scrolled to, for the next visit. */
public class PhotoScrollListener implements AbsListView.OnScrollListener {
	private final PhotoListActivity activity;

	public PhotoScrollListener(PhotoListActivity activity) {
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			AlbumUtil.setPhotoListFirstVisiblePos(activity.albumId, view.getFirstVisiblePosition(), activity.getClass().getName());
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
