package unnamed;

import android.os.Message;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.DetailProfileActivity;
import com.tencent.qqlite.transfile.PortraitTransfileProcessor;
import com.tencent.qqlite.transfile.TransProcessorHandler;

/** The avatar upload of DetailProfileActivity ended: the avatar can be changed again and shows the new face, or a failure is told. */
public class DetailProfileTransProcessorHandler extends TransProcessorHandler {
	final DetailProfileActivity activity;

	public DetailProfileTransProcessorHandler(DetailProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == PortraitTransfileProcessor.STATUS_SEND_FINISHED || msg.what == PortraitTransfileProcessor.STATUS_SEND_ERROR) {
			activity.setAvatarEnabled(true);
			activity.updateAvatar(activity.avatarType);
			activity.showToast(msg.what == PortraitTransfileProcessor.STATUS_SEND_FINISHED ? R.string.avatar_modify_success : R.string.avatar_modify_failed);
		}
	}
}
