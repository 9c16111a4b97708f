package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.PhotoWallActivity;
import com.tencent.qqlite.util.AvatarUtil;

/** A photo of the wall opens the person's pictures full screen, growing from it. */
public class PhotoWallClickListener implements View.OnClickListener {
	private final PhotoWallActivity activity;

	public PhotoWallClickListener(PhotoWallActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		AvatarUtil.viewAvatar(activity, v, activity.uin);
	}
}
