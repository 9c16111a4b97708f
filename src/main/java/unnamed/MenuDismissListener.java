package unnamed;

import android.content.DialogInterface;
import android.view.animation.Animation;

import com.tencent.qqlite.activity.ForwardSelectionActivity;

/** The search dialog closed: the panel, raised by height, slides back down. */
public class MenuDismissListener implements DialogInterface.OnDismissListener {
	private final ForwardSelectionActivity a;
	private final int height;
	private final Animation slideOut;

	public MenuDismissListener(ForwardSelectionActivity a, int height, Animation slideOut) {
		this.a = a;
		this.height = height;
		this.slideOut = slideOut;
	}

	public void onDismiss(DialogInterface dialog) {
		a.shareMenuDialog = null;
		if (height > 0) {
			a.menuPanel.startAnimation(slideOut);
		} else {
			a.menuPanel.clearAnimation();
		}
	}
}
