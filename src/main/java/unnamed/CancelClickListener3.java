package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.utils.AlbumUtil;

/** The title's cancel button leaves the pick. */
public class CancelClickListener3 implements View.OnClickListener {
	private final PhotoListActivity a;

	public CancelClickListener3(PhotoListActivity a) {
		this.a = a;
	}

	public void onClick(View v) {
		a.finish();
		AlbumUtil.anim(a, false, false);
	}
}
