package unnamed;

import android.content.Context;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;
import com.tencent.qqlite.app.QQServiceEntry;

/** The search of the friend to forward a file to (kind 0 friends); a result chosen asks to confirm. */
public class SlideActionDialog extends ShareMenuDialog {
	private final ForwardFileSelectionActivity activity;

	public SlideActionDialog(ForwardFileSelectionActivity activity, Context context, int kind) {
		super(context, activity.app, kind);
		this.activity = activity;
	}

	@Override
	protected void choose(QQServiceEntry.Tag tag) {
		activity.confirmDialog = activity.createForwardDialog(tag.uin, tag.type, tag.name);
		activity.confirmDialog.show();
	}
}
