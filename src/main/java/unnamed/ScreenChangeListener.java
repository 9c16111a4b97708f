package unnamed;

import com.tencent.qqlite.activity.PhotoPreview;
import com.tencent.qqlite.widget.Workspace;

/** The album viewer turned to another page: its picture's title, progress and more keys follow. */
public class ScreenChangeListener implements Workspace.OnScreenChangeListener {
	private final PhotoPreview activity;

	public ScreenChangeListener(PhotoPreview activity) {
		this.activity = activity;
	}

	public void onScreenChange(int screen) {
		activity.slideToPortrait(screen);
	}
}
