package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ImagePreviewActivity;
import com.tencent.widget.AdapterView;

/** The picture paged to becomes the current one, and the page indicator shows it. */
public class GallerySelectListener implements AdapterView.OnItemSelectedListener {
	private final ImagePreviewActivity activity;

	public GallerySelectListener(ImagePreviewActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.currentIndex = position;
		activity.onGalleryItemSelected(parent, position);
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
