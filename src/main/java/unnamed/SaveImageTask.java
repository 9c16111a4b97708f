package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tencent.image.URLDrawable;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ImagePreviewActivity;

import java.io.File;
import java.io.IOException;

/** Writes the picture to savePath, makes it known to the gallery apps and says whether it worked. */
public class SaveImageTask extends AsyncTask<Void, Void, Boolean> {
	private final ImagePreviewActivity activity;
	private final URLDrawable drawable;
	private final String savePath;

	public SaveImageTask(ImagePreviewActivity activity, URLDrawable drawable, String savePath) {
		this.activity = activity;
		this.drawable = drawable;
		this.savePath = savePath;
	}

	protected Boolean doInBackground(Void... v) {
		try {
			drawable.saveTo(savePath);
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savePath))));
			return true;
		} catch (IOException e) {
			QLog.e(ImagePreviewActivity.TAG, 1, "save " + savePath, e);
			return false;
		}
	}

	protected void onPostExecute(Boolean ok) {
		QQToast.makeText(activity, ok ? activity.getString(R.string.favorite_saved_to_album) : activity.getString(2131493548), Toast.LENGTH_SHORT).show();
	}
}
