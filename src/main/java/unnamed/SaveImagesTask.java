package unnamed;

import android.os.AsyncTask;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.utils.FileUtils;

import java.io.File;

/** Copies the compressed photos to the saved-images folder and hands the first one's copy back as "added_filepath". */
public class SaveImagesTask extends AsyncTask<Void, Void, String> {
	private final NewPhotoPreview activity;

	public SaveImagesTask(NewPhotoPreview activity) {
		this.activity = activity;
	}

	protected String doInBackground(Void... v) {
		String first = null;
		FileUtils.createDirectory(AppConstants.SDCARD_IMG_SAVE);
		for (Object o : activity.imageInfos) {
			String src = ((ImageInfo) o).path;
			String dest = AppConstants.SDCARD_IMG_SAVE + new File(src).getName();
			if (FileUtils.copyFile(src, dest) && first == null) {
				first = dest;
			}
		}
		return first;
	}

	protected void onPostExecute(String path) {
		activity.getIntent().putExtra("changed", path != null);
		activity.getIntent().putExtra("added_filepath", path);
		activity.openTargetActivity();
	}
}
