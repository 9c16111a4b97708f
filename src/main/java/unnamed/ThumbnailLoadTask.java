package unnamed;

import android.graphics.drawable.Drawable;

import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.qqlite.util.BitmapManager;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.qqlite.utils.QQCustomDialog;

/** Decodes the forwarded picture off the main thread and shows it, rounded, as the dialog's preview. */
public class ThumbnailLoadTask implements Runnable {
	private final ForwardSelectionActivity a;
	private final String path;
	private final QQCustomDialog dialog;

	public ThumbnailLoadTask(ForwardSelectionActivity a, String path, QQCustomDialog dialog) {
		this.a = a;
		this.path = path;
		this.dialog = dialog;
	}

	public void run() {
		final Drawable d = a.toRoundedDrawable(BitmapManager.decodeFile(path));
		if (d == null) {
			return;
		}
		d.setBounds(ImageUtil.calculateThumbBounds(d, 72, 200, a.density));
		a.runOnUiThread(new Runnable() {
			public void run() {
				dialog.setPreviewImage(d);
			}
		});
	}
}
