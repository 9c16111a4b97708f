package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.qqlite.util.BitmapManager;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.qqlite.utils.QQCustomDialog;

/** Decodes the forwarded picture off the main thread and shows it, rounded, as the dialog's preview. */
public class ThumbnailLoadTask implements Runnable {
	private final ForwardSelectionActivity activity;
	private final String path;
	private final QQCustomDialog dialog;

	public ThumbnailLoadTask(ForwardSelectionActivity activity, String path, QQCustomDialog dialog) {
		this.activity = activity;
		this.path = path;
		this.dialog = dialog;
	}

	public void run() {
		final Drawable d = activity.toRoundedDrawable(BitmapManager.decodeFile(path));
		if (d == null) {
			return;
		}
		d.setBounds(ImageUtil.calculateThumbBounds(d, 72, 200, activity.density));
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.setPreviewImage(d);
			}
		});
	}
}
