package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.open.download.WebViewDownloadListener;

/** Runs the download events' script calls in their pages, on the main thread. */
public class JsMessageHandler extends Handler {
	public JsMessageHandler(WebViewDownloadListener listener, Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj instanceof JsJob) {
			JsJob job = (JsJob) msg.obj;
			if (job.webView != null) {
				job.webView.loadUrl(job.url);
			}
		}
	}
}
