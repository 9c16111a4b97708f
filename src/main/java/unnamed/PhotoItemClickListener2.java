package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.activity.photo.PhotoUtils;
import com.tencent.qqlite.data.QQPhotoInfo;

import java.util.ArrayList;

/** A tap on a photo: in single mode it is sent at once; else it is picked or dropped, up to maxSelectedNum. */
public class PhotoItemClickListener2 implements AdapterView.OnItemClickListener {
	private final PhotoListActivity a;

	public PhotoItemClickListener2(PhotoListActivity a) {
		this.a = a;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QQPhotoInfo info = (QQPhotoInfo) a.photoAdapter.getItem(position);
		if (a.singleMode) {
			ArrayList paths = new ArrayList();
			paths.add(info.getPath());
			PhotoUtils.sendPhoto(a, a.getIntent(), paths, 0, a.handleDestResult);
			return;
		}
		if (!a.enableSelection || info.getSelectStatus() != 1 && a.selectedPaths.size() >= a.maxSelectedNum) {
			return;
		}
		info.setSelectStatus(info.getSelectStatus() == 1 ? 2 : 1);
		a.onPhotoSelectChanged(info);
		PhotoListActivity.setSelectedStatus(view, info.getSelectStatus());
		a.updateButtonState();
	}
}
