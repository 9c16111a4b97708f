package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.OnlineFileSessionActivity;
import com.tencent.qqlite.filemanager.data.OnlineFileSessionAdapter$ItemHolder;

/** A tap on an offered file (its row holder as the tag): the file is received. */
public class SessionActionClickListener implements View.OnClickListener {
	private final OnlineFileSessionActivity activity;

	public SessionActionClickListener(OnlineFileSessionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.startSessionRecv(((OnlineFileSessionAdapter$ItemHolder) v.getTag()).fileId);
	}
}
