package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.PhotoPreview;

/**
 * The preview's waits on the main thread: the wait circle, the album picture's fake progress (it
 * starts the steps and ends at full), and the ends of album picture loads and deletes.
 */
public class UiHandler extends Handler {
	private static final int FAKE_PROGRESS_REQUEST = 0x20000, FAKE_PROGRESS_LOADING = 0x20001, FAKE_PROGRESS_COMPLETE = 0x20002,
			ON_LOAD_BEGIN = 0x20010, ON_LOAD_END = 0x20011, ON_SHOW_WAIT_PROGRESS = 0x20012, ON_HIDE_WAIT_PROGRESS = 0x20013,
			IMAGE_DOWNLOAD_OK = 0x110001, IMAGE_DOWNLOAD_FAIL = 0x110002, PORTRAIT_DELETE_OK = 0x110003, PORTRAIT_DELETE_FAIL = 0x110004;
	private final PhotoPreview a;

	public UiHandler(PhotoPreview a) {
		super(Looper.getMainLooper());
		this.a = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (a.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case ON_SHOW_WAIT_PROGRESS:
		case ON_LOAD_BEGIN:
			a.waitting.setVisibility(View.VISIBLE);
			break;
		case ON_HIDE_WAIT_PROGRESS:
		case ON_LOAD_END:
			a.waitting.setVisibility(View.GONE);
			break;
		case FAKE_PROGRESS_REQUEST:
		case FAKE_PROGRESS_LOADING:
			a.picLoadingFinished = false;
			a.fakeStart = a.progressBar.getProgress();
			a.fakeProgressHandler.sendEmptyMessage(0);
			break;
		case FAKE_PROGRESS_COMPLETE:
		case IMAGE_DOWNLOAD_OK:
			a.fakeProgressHandler.removeCallbacksAndMessages(null);
			a.picLoadingFinished = true;
			a.progressBar.setProgress(0);
			a.updateImageInfo(a.indexInAlbum);
			break;
		case IMAGE_DOWNLOAD_FAIL:
		case PORTRAIT_DELETE_FAIL:
			a.fakeProgressHandler.removeCallbacksAndMessages(null);
			if (a.deletingProgressDlg != null) {
				a.deletingProgressDlg.dismiss();
			}
			Toast.makeText(a, R.string.album_load_failed, Toast.LENGTH_SHORT).show();
			break;
		case PORTRAIT_DELETE_OK:
			if (a.deletingProgressDlg != null) {
				a.deletingProgressDlg.dismiss();
			}
			if (a.fileKeysList == null || a.fileKeysList.isEmpty()) {
				a.finish();
			} else {
				a.albumWorkspace.setFileKeyList(a.fileKeysList, Math.min(a.indexInAlbum, a.fileKeysList.size() - 1));
				a.slideToPortrait(Math.min(a.indexInAlbum, a.fileKeysList.size() - 1));
			}
			break;
		}
	}
}
