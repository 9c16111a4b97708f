package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqlite.activity.NewPhotoPreview;

/** Scrolls the preview's thumbnail strip so that the current thumbnail, ending at the message code's offset, is in sight. */
public class PreviewHandler extends Handler {
	private final NewPhotoPreview activity;

	public PreviewHandler(NewPhotoPreview activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		if (activity.gridScrollView != null) {
			activity.gridScrollView.smoothScrollTo(Math.max(0, msg.what - activity.gridScrollView.getWidth()), 0);
		}
	}
}
