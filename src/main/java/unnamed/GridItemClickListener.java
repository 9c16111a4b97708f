package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqlite.activity.NewPhotoPreview;

/** A thumbnail of the strip shows its photo in the gallery. */
public class GridItemClickListener implements AdapterView.OnItemClickListener {
	private final NewPhotoPreview a;

	public GridItemClickListener(NewPhotoPreview a) {
		this.a = a;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		a.currentIndex = position;
		a.refreshViews();
	}
}
