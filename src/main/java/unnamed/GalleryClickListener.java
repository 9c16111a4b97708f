package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ImagePreviewActivity;
import com.tencent.widget.AdapterView;

/** A tap on the picture leaves the preview (when no animation or scroll runs). */
public class GalleryClickListener implements AdapterView.OnItemClickListener {
	private final ImagePreviewActivity activity;

	public GalleryClickListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.exitIfIdle();
	}
}
