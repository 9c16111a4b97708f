package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.filemanager.activity.CloudFileBrowserActivity;

/** Message 1 of the cloud file browser: the pull-down header, having shown the refresh's result, closes. */
public class CloudFileHandler extends Handler {
	private final CloudFileBrowserActivity activity;

	public CloudFileHandler(CloudFileBrowserActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.listView.springBackOverScrollHeaderView();
		}
	}
}
