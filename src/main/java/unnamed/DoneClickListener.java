package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.EmosmActivity;

/** "Done" of EmosmActivity: the order set in edit mode is kept, and the screen closes. */
public class DoneClickListener implements View.OnClickListener {
	final EmosmActivity activity;

	public DoneClickListener(EmosmActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (activity.dirty) {
			activity.saveEmoticonOrder();
		}
		activity.finish();
	}
}
