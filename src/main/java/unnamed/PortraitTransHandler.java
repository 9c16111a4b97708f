package unnamed;

import android.os.Message;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.PhotoWallActivity;
import com.tencent.qqlite.transfile.PortraitTransfileProcessor;
import com.tencent.qqlite.transfile.TransProcessorHandler;

/** The photo wall's picture uploads: an ended one leaves the wall's uploading list and the card is asked for again; a failed one is told. */
public class PortraitTransHandler extends TransProcessorHandler {
	private final PhotoWallActivity a;

	public PortraitTransHandler(PhotoWallActivity a) {
		this.a = a;
	}

	public void handleMessage(Message msg) {
		if (msg.what != PortraitTransfileProcessor.STATUS_SEND_FINISHED && msg.what != PortraitTransfileProcessor.STATUS_SEND_ERROR
				|| !(msg.obj instanceof PortraitTransfileProcessor) || a.photoAdapter == null) {
			return;
		}
		a.photoAdapter.removeUploadingPhoto(((PortraitTransfileProcessor) msg.obj).path);
		if (msg.what == PortraitTransfileProcessor.STATUS_SEND_FINISHED) {
			a.cardHandler.requestCard(a.uin, false, a.hashCode());
		} else {
			a.showToast(R.string.album_load_failed);
			a.photoAdapter.notifyDataSetChanged();
		}
	}
}
