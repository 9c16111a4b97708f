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
	private final PhotoPreview a;

	public PreviewHandler2(PhotoPreview a) {
		super(Looper.getMainLooper());
		this.a = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (a.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case SUCCESS_WHAT:
			a.waitting.setVisibility(View.GONE);
			a.mSwitcher.setImageBitmap((Bitmap) msg.obj);
			a.currentStatus = 0;
			a.picLoadingFinished = true;
			a.updataTopSizeText(a.fileSize, -1);
			a.restoreBottomWidget();
			break;
		case EXCEPTION_WHAT:
		case OUT_OF_MEMORY_WHAT:
			a.waitting.setVisibility(View.GONE);
			a.currentStatus = 1;
			Toast.makeText(a, R.string.album_load_failed, Toast.LENGTH_SHORT).show();
			break;
		case SUCCESS_COMPRESS:
			a.picCompressFinished = true;
			a.filePath = (String) msg.obj;
			a.uri = Uri.parse(a.filePath);
			a.LoadPreviewPhoto();
			break;
		case EXCEPTION_COMPRESS:
			a.picCompressFinished = true;
			a.LoadPreviewPhoto();
			break;
		case ON_SET_IMG_BMP:
			a.getZoomee().setImageBitmap((Bitmap) msg.obj);
			break;
		}
	}
}
