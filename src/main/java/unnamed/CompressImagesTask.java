package unnamed;

import android.os.AsyncTask;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.activity.photo.ImageInfo;

import java.util.List;

/** Compresses (and for a send, thumbnails) the picked photos off the main thread, then shows them. */
public class CompressImagesTask extends AsyncTask<List, Void, List> {
	private final NewPhotoPreview a;
	private final List infos;

	public CompressImagesTask(NewPhotoPreview a, List infos) {
		this.a = a;
		this.infos = infos;
	}

	protected List doInBackground(List... lists) {
		List list = lists.length > 0 ? lists[0] : infos;
		for (int i = 0; i < list.size() && !isCancelled(); i++) {
			a.prepareImageInfo((ImageInfo) list.get(i));
		}
		return list;
	}

	protected void onPostExecute(List list) {
		a.dismissProgress();
		a.refreshViews();
	}
}
