package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqlite.activity.NewPhotoPreview;

/** A thumbnail of the strip shows its photo in the gallery. */
public class GridItemClickListener implements AdapterView.OnItemClickListener {
	private final NewPhotoPreview activity;

	public GridItemClickListener(NewPhotoPreview activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentIndex = position;
		activity.refreshViews();
	}
}
