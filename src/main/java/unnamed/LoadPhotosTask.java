package unnamed;

import android.os.AsyncTask;

import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.data.QQPhotoInfo;

import java.util.List;

/** Reads the album's photos off the main thread, marks the ones already picked and fills the grid. */
public class LoadPhotosTask extends AsyncTask<Object, Void, List> {
	private final PhotoListActivity activity;

	public LoadPhotosTask(PhotoListActivity activity) {
		this.activity = activity;
	}

	protected List doInBackground(Object... params) {
		List list = PhotoListActivity.getAllPhotoes(activity, activity.albumId, activity.albumName);
		for (int i = 0; list != null && i < list.size(); i++) {
			QQPhotoInfo info = (QQPhotoInfo) list.get(i);
			info.setSelectStatus(activity.selectedPaths.contains(info.getPath()) ? 1 : 2);
		}
		return list;
	}

	protected void onPostExecute(List list) {
		activity.photoList.clear();
		if (list != null) {
			activity.photoList.addAll(list);
		}
		activity.photoAdapter.setPhotoList(list);
		activity.updateButtonState();
	}
}
