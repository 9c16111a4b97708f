package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.PhotoWallActivity;
import com.tencent.qqlite.util.AvatarUtil;

/** A photo of the wall opens the person's pictures full screen, growing from it. */
public class PhotoWallClickListener implements View.OnClickListener {
	private final PhotoWallActivity a;

	public PhotoWallClickListener(PhotoWallActivity a) {
		this.a = a;
	}

	public void onClick(View v) {
		AvatarUtil.viewAvatar(a, v, a.uin);
	}
}
