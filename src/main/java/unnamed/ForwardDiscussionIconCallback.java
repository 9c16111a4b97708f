package unnamed;

import android.graphics.Bitmap;

import com.tencent.qqlite.adapter.ForwardDiscussionListAdapter;
import com.tencent.qqlite.util.ImageWorker;

/** Makes, off the UI thread, the face of a discussion for its row. */
public class ForwardDiscussionIconCallback implements ImageWorker.ImageDecoder {
	private final ForwardDiscussionListAdapter adapter;
	private final String uin;

	public ForwardDiscussionIconCallback(ForwardDiscussionListAdapter adapter, String uin) {
		this.adapter = adapter;
		this.uin = uin;
	}

	public Bitmap decodeImage(String key) {
		return adapter.app.getFaceBitmap(uin, (short) 0, true, false, false);
	}
}
