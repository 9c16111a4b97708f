package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.PhotoPreview;

/**
 * The preview's picture work on the main thread: a decoded picture is shown (or its failure told),
 * a compressed copy replaces the picture before it is shown, and an album page gets its bitmap.
 */
public class PreviewHandler2 extends Handler {
	private static final int SUCCESS_WHAT = 0, EXCEPTION_WHAT = 1, SUCCESS_COMPRESS = 2, EXCEPTION_COMPRESS = 3,
			OUT_OF_MEMORY_WHAT = 5, ON_SET_IMG_BMP = 0x20000 + 20;
	private final PhotoPreview activity;

	public PreviewHandler2(PhotoPreview activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case SUCCESS_WHAT:
			activity.waitting.setVisibility(View.GONE);
			activity.mSwitcher.setImageBitmap((Bitmap) msg.obj);
			activity.currentStatus = 0;
			activity.picLoadingFinished = true;
			activity.updataTopSizeText(activity.fileSize, -1);
			activity.restoreBottomWidget();
			break;
		case EXCEPTION_WHAT:
		case OUT_OF_MEMORY_WHAT:
			activity.waitting.setVisibility(View.GONE);
			activity.currentStatus = 1;
			Toast.makeText(activity, R.string.album_load_failed, Toast.LENGTH_SHORT).show();
			break;
		case SUCCESS_COMPRESS:
			activity.picCompressFinished = true;
			activity.filePath = (String) msg.obj;
			activity.uri = Uri.parse(activity.filePath);
			activity.LoadPreviewPhoto();
			break;
		case EXCEPTION_COMPRESS:
			activity.picCompressFinished = true;
			activity.LoadPreviewPhoto();
			break;
		case ON_SET_IMG_BMP:
			activity.getZoomee().setImageBitmap((Bitmap) msg.obj);
			break;
		}
	}
}
