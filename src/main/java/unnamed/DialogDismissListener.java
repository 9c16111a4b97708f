package unnamed;

import android.content.DialogInterface;
import android.view.animation.Animation;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;

/** The search dialog closed: the tabs, raised by height, slide back down. */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
	private final ForwardFileSelectionActivity a;
	private final int height;
	private final Animation slideIn;

	public DialogDismissListener(ForwardFileSelectionActivity a, int height, Animation slideIn) {
		this.a = a;
		this.height = height;
		this.slideIn = slideIn;
	}

	public void onDismiss(DialogInterface dialog) {
		a.actionDialog = null;
		if (height > 0) {
			a.tabContainer.startAnimation(slideIn);
		} else {
			a.tabContainer.clearAnimation();
		}
	}
}
