package unnamed;

import android.content.DialogInterface;
import android.view.animation.Animation;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;

/** The search dialog closed: the tabs, raised by height, slide back down. */
public class DialogDismissListener implements DialogInterface.OnDismissListener {
	private final ForwardFileSelectionActivity activity;
	private final int height;
	private final Animation slideIn;

	public DialogDismissListener(ForwardFileSelectionActivity activity, int height, Animation slideIn) {
		this.activity = activity;
		this.height = height;
		this.slideIn = slideIn;
	}

	public void onDismiss(DialogInterface dialog) {
		activity.actionDialog = null;
		if (height > 0) {
			activity.tabContainer.startAnimation(slideIn);
		} else {
			activity.tabContainer.clearAnimation();
		}
	}
}
