package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.qqlite.activity.NewPhotoPreview;

/** Scrolls the preview's thumbnail strip so that the current thumbnail, ending at the message code's offset, is in sight. */
public class PreviewHandler extends Handler {
	private final NewPhotoPreview a;

	public PreviewHandler(NewPhotoPreview a) {
		this.a = a;
	}

	public void handleMessage(Message msg) {
		if (a.gridScrollView != null) {
			a.gridScrollView.smoothScrollTo(Math.max(0, msg.what - a.gridScrollView.getWidth()), 0);
		}
	}
}
