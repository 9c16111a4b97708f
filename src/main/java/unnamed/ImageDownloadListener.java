package unnamed;

import android.view.View;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawableDownListener;
import com.tencent.image.URLImageView;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.adapter.ImageAdapter;

/** A preview picture finished loading: it drops the thumbnail's minimum size and is laid out at its own; a failure is logged. */
public class ImageDownloadListener extends URLDrawableDownListener.Adapter {
	private final ImageAdapter adapter;
	private final URLImageView view;

	public ImageDownloadListener(ImageAdapter adapter, URLImageView view) {
		this.adapter = adapter;
		this.view = view;
	}

	public void onLoadSuccessed(View v, URLDrawable drawable) {
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		view.setImageDrawable(null);
		view.setImageDrawable(drawable);
	}

	public void onLoadFailed(View v, URLDrawable drawable, Throwable throwable) {
		QLog.d("ImageAdapter", "load failed: " + drawable.getURL() + " " + throwable);
	}
}
