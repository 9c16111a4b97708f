package unnamed;

import android.os.Message;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.PhotoWallActivity;
import com.tencent.qqlite.transfile.PortraitTransfileProcessor;
import com.tencent.qqlite.transfile.TransProcessorHandler;

/** The photo wall's picture uploads: an ended one leaves the wall's uploading list and the card is asked for again; a failed one is told. */
public class PortraitTransHandler extends TransProcessorHandler {
	private final PhotoWallActivity activity;

	public PortraitTransHandler(PhotoWallActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (msg.what != PortraitTransfileProcessor.STATUS_SEND_FINISHED && msg.what != PortraitTransfileProcessor.STATUS_SEND_ERROR
				|| !(msg.obj instanceof PortraitTransfileProcessor) || activity.photoAdapter == null) {
			return;
		}
		activity.photoAdapter.removeUploadingPhoto(((PortraitTransfileProcessor) msg.obj).path);
		if (msg.what == PortraitTransfileProcessor.STATUS_SEND_FINISHED) {
			activity.cardHandler.requestCard(activity.uin, false, activity.hashCode());
		} else {
			activity.showToast(R.string.album_load_failed);
			activity.photoAdapter.notifyDataSetChanged();
		}
	}
}
