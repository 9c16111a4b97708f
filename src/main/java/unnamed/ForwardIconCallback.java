package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.adapter.ForwardDiscussionListAdapter;
import com.tencent.qqlite.util.ImageWorker;

/** A discussion face that could not be made leaves the row with the default face. */
public class ForwardIconCallback implements ImageWorker.LoadCallback {
	public ForwardIconCallback(ForwardDiscussionListAdapter adapter) {
	}

	public void onImageLoaded(ImageView view, Bitmap bitmap) {
		if (bitmap == null) {
			view.setImageResource(R.drawable.default_avatar);
		}
	}
}
