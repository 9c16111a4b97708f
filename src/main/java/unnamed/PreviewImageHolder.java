package unnamed;

import com.tencent.image.URLImageView;
import com.tencent.qqlite.filemanager.data.PreviewImageAdapter;

/** The views of a row of PreviewImageAdapter. */
public class PreviewImageHolder {
	public URLImageView image;

	public PreviewImageHolder(PreviewImageAdapter adapter) {
	}
}
