package unnamed;

import android.view.View;

import com.tencent.extension.ShareActivity;
import com.tencent.extension.widgets.SharePreviewDialog;

/** The preview's send button: to the picked chat, or, with no chat picked, to the feeds with the typed comment. */
public class PreviewSendListener implements View.OnClickListener {
	private final ShareActivity activity;
	private final SharePreviewDialog dialog;
	private final String uin;
	private final int type;
	private final String nickName;

	public PreviewSendListener(ShareActivity activity, SharePreviewDialog dialog, String uin, int type, String nickName) {
		this.activity = activity;
		this.dialog = dialog;
		this.uin = uin;
		this.type = type;
		this.nickName = nickName;
	}

	public void onClick(View v) {
		if (uin == null) {
			activity.shareWithComment(dialog.getInputText());
		} else {
			dialog.dismiss();
			activity.shareToChat(uin, type, nickName);
		}
	}
}
