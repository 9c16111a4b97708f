package unnamed;

import android.view.View;

import com.tencent.qqlite.filemanager.activity.FileViewerActivity;

/** The title bar's more button of the file viewer: opens its menu. */
public class RightViewClickListener implements View.OnClickListener {
	private final FileViewerActivity activity;

	public RightViewClickListener(FileViewerActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.onMoreClick();
	}
}
