package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.widget.AdapterView;

/** The photo shown in the preview's gallery becomes the current one: title and strip follow it. */
public class GallerySelectListener2 implements AdapterView.OnItemSelectedListener {
	private final NewPhotoPreview activity;

	public GallerySelectListener2(NewPhotoPreview activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.currentIndex = position;
		if (activity.imageInfos.size() > 1) {
			activity.updateCenterTitle(position + 1);
		}
		if (activity.gridAdapter != null) {
			activity.gridAdapter.notifyDataSetChanged();
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
