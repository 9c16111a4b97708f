package unnamed;

import android.content.DialogInterface;

import com.tencent.image.URLDrawable;
import com.tencent.qqlite.activity.ImagePreviewActivity;

/** The picture is saved over the file of the same name. */
public class OverwriteDialogListener implements DialogInterface.OnClickListener {
	private final ImagePreviewActivity a;
	private final URLDrawable drawable;
	private final String savePath;

	public OverwriteDialogListener(ImagePreviewActivity a, URLDrawable drawable, String savePath) {
		this.a = a;
		this.drawable = drawable;
		this.savePath = savePath;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		a.saveImageInBackground(drawable, savePath);
	}
}
