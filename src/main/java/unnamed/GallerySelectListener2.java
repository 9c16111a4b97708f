package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.widget.AdapterView;

/** The photo shown in the preview's gallery becomes the current one: title and strip follow it. */
public class GallerySelectListener2 implements AdapterView.OnItemSelectedListener {
	private final NewPhotoPreview a;

	public GallerySelectListener2(NewPhotoPreview a) {
		this.a = a;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		a.currentIndex = position;
		if (a.imageInfos.size() > 1) {
			a.updateCenterTitle(position + 1);
		}
		if (a.gridAdapter != null) {
			a.gridAdapter.notifyDataSetChanged();
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {
	}
}
