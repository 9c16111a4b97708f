package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.EmojiMallBaseActivity;

/** The back button of a mall home page opened from the personal center: closes the page. */
public class SrcEmopanelRightButtonListener implements View.OnClickListener {
	private final EmojiMallBaseActivity activity;

	public SrcEmopanelRightButtonListener(EmojiMallBaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.closeActivity();
	}
}
