package unnamed;

import android.content.Intent;
import android.view.View;

import com.tencent.qqlite.activity.NewPhotoPreview;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.utils.AlbumConstants;
import com.tencent.qqlite.utils.AlbumUtil;

import java.util.ArrayList;

/** Opens the picked photos in the preview (request type 0), which sends them from there. */
public class PreviewClickListener implements View.OnClickListener {
	private final PhotoListActivity activity;

	public PreviewClickListener(PhotoListActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		ArrayList<ImageInfo> infos = new ArrayList<ImageInfo>();
		for (Object path : activity.selectedPaths) {
			ImageInfo info = new ImageInfo();
			info.srcPath = info.path = (String) path;
			info.fileSize = new java.io.File(info.path).length();
			infos.add(info);
		}
		Intent intent = activity.getIntent();
		intent.putExtra("requestType", 0);
		intent.putParcelableArrayListExtra(AlbumConstants.PASS_TO_DEST_ACTIVITY, infos);
		AlbumUtil.finishSelfAndStartActivity(activity, NewPhotoPreview.class, intent, true, false);
	}
}
