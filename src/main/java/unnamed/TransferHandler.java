package unnamed;

import android.app.Activity;
import android.os.Message;
import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.PhotoPreview;
import com.tencent.qqlite.transfile.BaseTransProcessor;
import com.tencent.qqlite.transfile.HttpContinueDownloadFileProcessor;
import com.tencent.qqlite.transfile.PortraitTransfileProcessor;
import com.tencent.qqlite.transfile.TransProcessorHandler;
import com.tencent.qqlite.widget.AlbumImageProxy;

/**
 * The transfers the preview follows: a running one moves the progress bar; a finished avatar
 * upload closes the preview with its result, a finished album picture is shown; a failure is told
 * and marked, to be tried again when the network comes back. The album's wait (TIMEOUT) ends the
 * fake progress.
 */
public class TransferHandler extends TransProcessorHandler {
	private static final int TIMEOUT = 0, SEND_PROCESS = 1002, SEND_FINISHED = 1003, SEND_ERROR = 1005, RECV_PROCESS = 2002,
			RECV_FINISHED = 2003, RECV_ERROR = 2005;
	private final PhotoPreview activity;

	public TransferHandler(PhotoPreview activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == TIMEOUT) {
			activity.fakeProgressHandler.removeCallbacksAndMessages(null);
			return;
		}
		if (!(msg.obj instanceof BaseTransProcessor) || activity.isFinishing()) {
			return;
		}
		BaseTransProcessor p = (BaseTransProcessor) msg.obj;
		switch (msg.what) {
		case SEND_PROCESS:
		case RECV_PROCESS:
			activity.progressBar.setProgress(p.getProgress());
			break;
		case SEND_FINISHED:
			activity.transfileError = false;
			if (p instanceof PortraitTransfileProcessor && activity.isUploadingPortrait) {
				activity.isUploadingPortrait = false;
				activity.portraitChanged = true;
				activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtra("changed", true));
				activity.finish();
			}
			break;
		case RECV_FINISHED:
			activity.transfileError = false;
			activity.picLoadingFinished = true;
			if (p instanceof HttpContinueDownloadFileProcessor && activity.getZoomee() instanceof AlbumImageProxy) {
				((AlbumImageProxy) activity.getZoomee()).load();
				activity.updateImageInfo(activity.indexInAlbum);
			}
			break;
		case SEND_ERROR:
		case RECV_ERROR:
			activity.transfileError = true;
			activity.isUploadingPortrait = false;
			Toast.makeText(activity, R.string.album_load_failed, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
