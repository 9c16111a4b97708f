package unnamed;

import android.os.AsyncTask;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.activity.photo.ImageInfo;

import java.util.List;

/** Compresses (and for a send, thumbnails) the picked photos off the main thread, then shows them. */
public class CompressImagesTask extends AsyncTask<List, Void, List> {
	private final NewPhotoPreview activity;
	private final List infos;

	public CompressImagesTask(NewPhotoPreview activity, List infos) {
		this.activity = activity;
		this.infos = infos;
	}

	protected List doInBackground(List... lists) {
		List list = lists.length > 0 ? lists[0] : infos;
		for (int i = 0; i < list.size() && !isCancelled(); i++) {
			activity.prepareImageInfo((ImageInfo) list.get(i));
		}
		return list;
	}

	protected void onPostExecute(List list) {
		activity.dismissProgress();
		activity.refreshViews();
	}
}
