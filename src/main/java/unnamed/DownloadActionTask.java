package unnamed;

import com.tencent.qqlite.activity.ChatAdapter;
import com.tencent.qqlite.utils.HttpDownloadUtil;

import java.io.File;

/** Downloads what a message links to (its url) to its file, showing the receive state (2001, then 2003 or 2005). */
public class DownloadActionTask implements Runnable {
    private final ChatAdapter adapter;
    private final ChatViewHolder holder;

    public DownloadActionTask(ChatAdapter adapter, ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    private void show(final int status) {
        holder.contentView.post(new Runnable() {
            public void run() {
                adapter.updateTransferStatus(holder, status, false);
            }
        });
    }

    public void run() {
        if (holder.url == null || holder.filePath == null) {
            return;
        }
        show(2001);
        show(HttpDownloadUtil.download(adapter.appInterface, holder.url, new File(holder.filePath)) ? 2003 : 2005);
    }
}
