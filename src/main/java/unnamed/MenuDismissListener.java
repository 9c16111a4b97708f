package unnamed;

import android.content.DialogInterface;
import android.view.animation.Animation;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The search dialog closed: the panel, raised by height, slides back down. */
public class MenuDismissListener implements DialogInterface.OnDismissListener {
	private final ForwardSelectionActivity activity;
	private final int height;
	private final Animation slideOut;

	public MenuDismissListener(ForwardSelectionActivity activity, int height, Animation slideOut) {
		this.activity = activity;
		this.height = height;
		this.slideOut = slideOut;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.shareMenuDialog = null;
		if (height > 0) {
			activity.menuPanel.startAnimation(slideOut);
		} else {
			activity.menuPanel.clearAnimation();
		}
	}
}
