package unnamed;

import com.tencent.image.URLDrawable;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.activity.ChatAdapter;

/** The download of a chat image ended: the message shows its receive state. */
public class ImageDownloadListener2 implements URLDrawable.URLDrawableListener2 {
    private final ChatAdapter adapter;
    private final String tag;
    private final ChatViewHolder holder;
    private final boolean isMixed;
    private final boolean autoDown;

    public ImageDownloadListener2(ChatAdapter adapter, String tag, ChatViewHolder holder, boolean isMixed, boolean autoDown) {
        this.adapter = adapter;
        this.tag = tag;
        this.holder = holder;
        this.isMixed = isMixed;
        this.autoDown = autoDown;
    }

    public void onFileDownloaded(URLDrawable drawable) {
        QLog.d(tag, 2, "image downloaded, mixed=" + isMixed);
    }

    public void onLoadSuccessed(URLDrawable drawable) {
        adapter.updateReceiveStatus(holder, drawable, autoDown);
    }

    public void onLoadFialed(URLDrawable drawable, Throwable throwable) {
        QLog.d(tag, 2, "image failed: " + throwable);
        adapter.updateReceiveStatus(holder, drawable, autoDown);
    }

    public void onLoadProgressed(URLDrawable drawable, int progress) {
        if (holder.progressBar != null) {
            holder.progressBar.setProgress(progress);
        }
    }

    public void onLoadCanceled(URLDrawable drawable) {
        adapter.updateReceiveStatus(holder, drawable, autoDown);
    }
}
