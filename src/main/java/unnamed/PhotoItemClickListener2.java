package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.activity.photo.PhotoUtils;
import com.tencent.qqlite.data.QQPhotoInfo;

import java.util.ArrayList;

/** A tap on a photo: in single mode it is sent at once; else it is picked or dropped, up to maxSelectedNum. */
public class PhotoItemClickListener2 implements AdapterView.OnItemClickListener {
	private final PhotoListActivity activity;

	public PhotoItemClickListener2(PhotoListActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QQPhotoInfo info = (QQPhotoInfo) activity.photoAdapter.getItem(position);
		if (activity.singleMode) {
			ArrayList paths = new ArrayList();
			paths.add(info.getPath());
			PhotoUtils.sendPhoto(activity, activity.getIntent(), paths, 0, activity.handleDestResult);
			return;
		}
		if (!activity.enableSelection || info.getSelectStatus() != 1 && activity.selectedPaths.size() >= activity.maxSelectedNum) {
			return;
		}
		info.setSelectStatus(info.getSelectStatus() == 1 ? 2 : 1);
		activity.onPhotoSelectChanged(info);
		PhotoListActivity.setSelectedStatus(view, info.getSelectStatus());
		activity.updateButtonState();
	}
}
