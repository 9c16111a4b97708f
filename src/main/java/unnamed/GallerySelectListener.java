package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.ImagePreviewActivity;
import com.tencent.widget.AdapterView;

/** The picture paged to becomes the current one, and the page indicator shows it. */
public class GallerySelectListener implements AdapterView.OnItemSelectedListener {
	private final ImagePreviewActivity a;

	public GallerySelectListener(ImagePreviewActivity a) {
		this.a = a;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		a.currentIndex = position;
		a.onGalleryItemSelected(parent, position);
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
