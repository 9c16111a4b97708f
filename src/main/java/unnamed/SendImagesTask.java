package unnamed;

import android.os.AsyncTask;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.utils.FileUtils;

import java.util.ArrayList;

/** Hands the compressed photos that exist on to the chat, which sends them. */
public class SendImagesTask extends AsyncTask<Void, Void, ArrayList> {
	private final NewPhotoPreview activity;

	public SendImagesTask(NewPhotoPreview activity) {
		this.activity = activity;
	}

	protected ArrayList doInBackground(Void... v) {
		ArrayList list = new ArrayList();
		for (Object o : activity.imageInfos) {
			if (FileUtils.fileExistsAndNotEmpty(((ImageInfo) o).path)) {
				list.add(o);
			}
		}
		return list;
	}

	protected void onPostExecute(ArrayList list) {
		activity.getIntent().putParcelableArrayListExtra("imageInfos", list);
		activity.openTargetActivity();
	}
}
