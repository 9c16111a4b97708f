package unnamed;

import android.content.DialogInterface;

import com.tencent.image.URLDrawable;
import com.tencent.qqlite.activity.ImagePreviewActivity;

/** The picture is saved over the file of the same name. */
public class OverwriteDialogListener implements DialogInterface.OnClickListener {
	private final ImagePreviewActivity activity;
	private final URLDrawable drawable;
	private final String savePath;

	public OverwriteDialogListener(ImagePreviewActivity activity, URLDrawable drawable, String savePath) {
		this.activity = activity;
		this.drawable = drawable;
		this.savePath = savePath;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.saveImageInBackground(drawable, savePath);
	}
}
