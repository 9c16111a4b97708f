package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.qqlite.activity.PhotoWallActivity;
import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.widget.ActionSheet;

import java.io.File;

/**
 * Where a new photo of the wall comes from: 0 the camera (its shot goes to the preview, request 3),
 * 1 the albums (one photo, handed back to the wall as PhotoConst.SINGLE_PHOTO_PATH).
 */
public class PhotoSourceSheetListener implements ActionSheet.OnButtonClickListener {
	private final PhotoWallActivity activity;
	private final ActionSheet sheet;

	public PhotoSourceSheetListener(PhotoWallActivity activity, ActionSheet sheet) {
		this.activity = activity;
		this.sheet = sheet;
	}

	public void onClick(View view, int which) {
		sheet.dismiss();
		if (which == 0) {
			File file = new File(AppConstants.SDCARD_PATH + "photo/" + System.currentTimeMillis() + ".jpg");
			file.getParentFile().mkdirs();
			activity.cameraImageUri = Uri.fromFile(file);
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri), 3);
		} else if (which == 1) {
			activity.startActivity(new Intent(activity, PhotoListActivity.class).putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", PhotoWallActivity.class.getName())
					.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", activity.getPackageName()).putExtra("PhotoConst.IS_SINGLE_MODE", true));
		}
	}
}
