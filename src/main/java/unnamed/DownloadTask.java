package unnamed;

import com.tencent.common.app.PhotoLoadHandler;

/** One request of PhotoLoadHandler: the photo's url (key) and the file it is saved to (value). */
public class DownloadTask {
	public String key;
	public Object value;

	public DownloadTask(PhotoLoadHandler handler, Object unused) {
	}
}
