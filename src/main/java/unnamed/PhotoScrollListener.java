package unnamed;

import android.widget.AbsListView;

import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.utils.AlbumUtil;

/** Keeps where the album's grid is scrolled to, for the next visit. */
public class PhotoScrollListener implements AbsListView.OnScrollListener {
	private final PhotoListActivity a;

	public PhotoScrollListener(PhotoListActivity a) {
		this.a = a;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			AlbumUtil.setPhotoListFirstVisiblePos(a.albumId, view.getFirstVisiblePosition(), a.getClass().getName());
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
