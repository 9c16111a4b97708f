package unnamed;

import android.content.Context;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;
import com.tencent.qqlite.app.QQServiceEntry;

/** The search of the friend to forward a file to (kind 0 friends); a result chosen asks to confirm. */
public class SlideActionDialog extends ShareMenuDialog {
	private final ForwardFileSelectionActivity a;

	public SlideActionDialog(ForwardFileSelectionActivity a, Context context, int kind) {
		super(context, a.app, kind);
		this.a = a;
	}

	@Override
	protected void choose(QQServiceEntry.Tag tag) {
		a.confirmDialog = a.createForwardDialog(tag.uin, tag.type, tag.name);
		a.confirmDialog.show();
	}
}
