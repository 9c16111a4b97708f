package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.tencent.image.URLDrawable;
import com.tencent.image.Utils;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ImagePreviewActivity;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.emoticonview.FavoriteEmoticonInfo$FavoriteEmoticonChangedListener;

import java.io.IOException;

/** Copies the downloaded picture into the emoticon folder and stores it as a custom emoticon; says how it went. */
public class AddEmotionTask extends AsyncTask<Void, Void, Integer> {
	/** Where the custom emoticons' pictures are kept. */
	public static final String EMOTION_DIR = AppConstants.SDCARD_PATH + "custom_emotion/";
	private final Context context;
	private final int pos;
	private final FavoriteEmoticonInfo$FavoriteEmoticonChangedListener listener;
	private final URLDrawable drawable;
	private final ImageInfo info;

	public AddEmotionTask(Context context, int pos, FavoriteEmoticonInfo$FavoriteEmoticonChangedListener listener, URLDrawable drawable, ImageInfo info) {
		this.context = context;
		this.pos = pos;
		this.listener = listener;
		this.drawable = drawable;
		this.info = info;
	}

	protected Integer doInBackground(Void... v) {
		try {
			String path = drawable.saveTo(EMOTION_DIR + info.friendUin + Utils.Crc64String(drawable.getURL().toString()));
			return ImagePreviewActivity.addCustomEmotionResp(context, path);
		} catch (IOException e) {
			QLog.e("AddEmotionTask", 1, "add emotion", e);
			return 1;
		}
	}

	protected void onPostExecute(Integer result) {
		int msg = result == 0 ? R.string.custom_emotion_added : result == 2 ? R.string.custom_emotion_exists : R.string.custom_emotion_failed;
		QQToast.makeText(context, context.getString(msg), Toast.LENGTH_SHORT).show();
		if (listener != null) {
			listener.onFavoriteEmoticonChanged(pos, result);
		}
	}
}
