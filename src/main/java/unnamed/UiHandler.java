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
	private final PhotoPreview activity;

	public UiHandler(PhotoPreview activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case ON_SHOW_WAIT_PROGRESS:
		case ON_LOAD_BEGIN:
			activity.waitting.setVisibility(View.VISIBLE);
			break;
		case ON_HIDE_WAIT_PROGRESS:
		case ON_LOAD_END:
			activity.waitting.setVisibility(View.GONE);
			break;
		case FAKE_PROGRESS_REQUEST:
		case FAKE_PROGRESS_LOADING:
			activity.picLoadingFinished = false;
			activity.fakeStart = activity.progressBar.getProgress();
			activity.fakeProgressHandler.sendEmptyMessage(0);
			break;
		case FAKE_PROGRESS_COMPLETE:
		case IMAGE_DOWNLOAD_OK:
			activity.fakeProgressHandler.removeCallbacksAndMessages(null);
			activity.picLoadingFinished = true;
			activity.progressBar.setProgress(0);
			activity.updateImageInfo(activity.indexInAlbum);
			break;
		case IMAGE_DOWNLOAD_FAIL:
		case PORTRAIT_DELETE_FAIL:
			activity.fakeProgressHandler.removeCallbacksAndMessages(null);
			if (activity.deletingProgressDlg != null) {
				activity.deletingProgressDlg.dismiss();
			}
			Toast.makeText(activity, R.string.album_load_failed, Toast.LENGTH_SHORT).show();
			break;
		case PORTRAIT_DELETE_OK:
			if (activity.deletingProgressDlg != null) {
				activity.deletingProgressDlg.dismiss();
			}
			if (activity.fileKeysList == null || activity.fileKeysList.isEmpty()) {
				activity.finish();
			} else {
				activity.albumWorkspace.setFileKeyList(activity.fileKeysList, Math.min(activity.indexInAlbum, activity.fileKeysList.size() - 1));
				activity.slideToPortrait(Math.min(activity.indexInAlbum, activity.fileKeysList.size() - 1));
			}
			break;
		}
	}
}
