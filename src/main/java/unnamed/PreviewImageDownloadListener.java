package unnamed;

import android.view.View;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawableDownListener;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.filemanager.data.PreviewImageAdapter;

/** A previewed picture loaded: the loading state ends; a failure is logged. */
public class PreviewImageDownloadListener extends URLDrawableDownListener.Adapter {
	private final PreviewImageAdapter adapter;

	public PreviewImageDownloadListener(PreviewImageAdapter adapter) {
		this.adapter = adapter;
	}

	public void onLoadSuccessed(View view, URLDrawable drawable) {
		adapter.isLoading = false;
	}

	public void onLoadFailed(View view, URLDrawable drawable, Throwable throwable) {
		adapter.isLoading = false;
		QLog.d("ImageAdapter", "load failed: " + drawable.getURL() + " " + throwable);
	}
}
