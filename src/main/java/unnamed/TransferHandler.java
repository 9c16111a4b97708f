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
	private final PhotoPreview a;

	public TransferHandler(PhotoPreview a) {
		this.a = a;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == TIMEOUT) {
			a.fakeProgressHandler.removeCallbacksAndMessages(null);
			return;
		}
		if (!(msg.obj instanceof BaseTransProcessor) || a.isFinishing()) {
			return;
		}
		BaseTransProcessor p = (BaseTransProcessor) msg.obj;
		switch (msg.what) {
		case SEND_PROCESS:
		case RECV_PROCESS:
			a.progressBar.setProgress(p.getProgress());
			break;
		case SEND_FINISHED:
			a.transfileError = false;
			if (p instanceof PortraitTransfileProcessor && a.isUploadingPortrait) {
				a.isUploadingPortrait = false;
				a.portraitChanged = true;
				a.setResult(Activity.RESULT_OK, a.getIntent().putExtra("changed", true));
				a.finish();
			}
			break;
		case RECV_FINISHED:
			a.transfileError = false;
			a.picLoadingFinished = true;
			if (p instanceof HttpContinueDownloadFileProcessor && a.getZoomee() instanceof AlbumImageProxy) {
				((AlbumImageProxy) a.getZoomee()).load();
				a.updateImageInfo(a.indexInAlbum);
			}
			break;
		case SEND_ERROR:
		case RECV_ERROR:
			a.transfileError = true;
			a.isUploadingPortrait = false;
			Toast.makeText(a, R.string.album_load_failed, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
