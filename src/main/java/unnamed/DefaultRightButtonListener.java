package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.EmojiMallBaseActivity;

/** The cancel button of a mall page: leaves the mall for the screen that opened it. */
public class DefaultRightButtonListener implements View.OnClickListener {
	private final EmojiMallBaseActivity activity;

	public DefaultRightButtonListener(EmojiMallBaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.backToSource();
	}
}
