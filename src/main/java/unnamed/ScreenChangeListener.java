package unnamed;

import com.tencent.qqlite.activity.PhotoPreview;
import com.tencent.qqlite.widget.Workspace;

/** The album viewer turned to another page: its picture's title, progress and more keys follow. */
public class ScreenChangeListener implements Workspace.OnScreenChangeListener {
	private final PhotoPreview a;

	public ScreenChangeListener(PhotoPreview a) {
		this.a = a;
	}

	public void onScreenChange(int screen) {
		a.slideToPortrait(screen);
	}
}
