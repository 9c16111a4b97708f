package unnamed;

import android.os.AsyncTask;

import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.data.QQPhotoInfo;

import java.util.List;

/** Reads the album's photos off the main thread, marks the ones already picked and fills the grid. */
public class LoadPhotosTask extends AsyncTask<Object, Void, List> {
	private final PhotoListActivity a;

	public LoadPhotosTask(PhotoListActivity a) {
		this.a = a;
	}

	protected List doInBackground(Object... params) {
		List list = PhotoListActivity.getAllPhotoes(a, a.albumId, a.albumName);
		for (int i = 0; list != null && i < list.size(); i++) {
			QQPhotoInfo info = (QQPhotoInfo) list.get(i);
			info.setSelectStatus(a.selectedPaths.contains(info.getPath()) ? 1 : 2);
		}
		return list;
	}

	protected void onPostExecute(List list) {
		a.photoList.clear();
		if (list != null) {
			a.photoList.addAll(list);
		}
		a.photoAdapter.setPhotoList(list);
		a.updateButtonState();
	}
}
