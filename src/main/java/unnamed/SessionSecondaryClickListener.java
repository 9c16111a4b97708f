package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.OnlineFileSessionActivity;
import com.tencent.qqlite.filemanager.data.OnlineFileSessionAdapter$ItemHolder;

/** The button of an offered file (its row holder as the tag): the offer is ignored. */
public class SessionSecondaryClickListener implements View.OnClickListener {
	private final OnlineFileSessionActivity activity;

	public SessionSecondaryClickListener(OnlineFileSessionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onSessionIgnored(((OnlineFileSessionAdapter$ItemHolder) v.getTag()).fileId);
	}
}
