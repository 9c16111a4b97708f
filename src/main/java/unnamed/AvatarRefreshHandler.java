package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.adapter.BaseFacePreloadExpandableListAdapter;

/** Message 0, sent at most once per 500 ms while faces are decoded, shows the new faces in the list. */
public class AvatarRefreshHandler extends Handler {
	private final BaseFacePreloadExpandableListAdapter adapter;

	public AvatarRefreshHandler(BaseFacePreloadExpandableListAdapter adapter) {
		super(Looper.getMainLooper());
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			adapter.updateRefreshTime();
			adapter.notifyDataSetChanged();
		}
	}
}
