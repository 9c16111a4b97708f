package unnamed;

import com.tencent.qqlite.activity.PhotoPreview;

/** The album viewer's gestures: those of the preview, on its current page. */
public class AlbumGestureListener extends MainGestureListener {
	public AlbumGestureListener(PhotoPreview activity, Object unused) {
		super(activity, unused);
	}
}
