package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqlite.activity.PhotoSelectActivity;
import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.data.QQPhotoInfo;

/** A tap on a photo chooses it, or a second tap lets it go; the preview button counts the chosen ones. */
public class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	private final PhotoSelectActivity activity;

	public PhotoItemClickListener(PhotoSelectActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QQPhotoInfo info = (QQPhotoInfo) activity.photoAdapter.getItem(position);
		info.setSelectStatus(info.getSelectStatus() == 1 ? 2 : 1);
		activity.onPhotoSelectChanged(info);
		if (view != null) {
			PhotoListActivity.setSelectedStatus(view, info.getSelectStatus());
		}
		activity.updatePreviewButton();
	}
}
