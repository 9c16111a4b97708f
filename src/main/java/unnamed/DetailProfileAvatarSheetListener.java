package unnamed;

import java.io.File;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.qqlite.activity.DetailProfileActivity;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.widget.ActionSheet;

/**
 * The avatar sheet of DetailProfileActivity: the first button takes a photo (kept at photoUri), the
 * second picks one from the album; both come back as request 5, where the preview cuts the avatar.
 */
public class DetailProfileAvatarSheetListener implements ActionSheet.OnButtonClickListener {
	final DetailProfileActivity activity;
	final ActionSheet sheet;

	public DetailProfileAvatarSheetListener(DetailProfileActivity activity, ActionSheet sheet) {
		this.activity = activity;
		this.sheet = sheet;
	}

	public void onClick(View view, int which) {
		Intent intent;
		if (which == 0) {
			File file = new File(AppConstants.SDCARD_PATH + "photo/" + System.currentTimeMillis() + ".jpg");
			file.getParentFile().mkdirs();
			activity.photoUri = Uri.fromFile(file);
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, activity.photoUri);
		} else {
			intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
		}
		activity.startActivityForResult(intent, 5);
		sheet.dismiss();
	}
}
