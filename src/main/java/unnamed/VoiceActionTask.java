package unnamed;

import com.tencent.qqlite.activity.ChatAdapter;
import com.tencent.qqlite.utils.HttpDownloadUtil;

import java.io.File;

/** Downloads the voice of a message from the server to its file, then shows it received (2003) or failed (2005). */
public class VoiceActionTask implements Runnable {
    private final ChatAdapter adapter;
    private final ChatViewHolder holder;

    public VoiceActionTask(ChatAdapter adapter, ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void run() {
        final boolean ok = holder.serverPath != null && holder.filePath != null
                && HttpDownloadUtil.download(adapter.appInterface, holder.serverPath, new File(holder.filePath));
        holder.contentView.post(new Runnable() {
            public void run() {
                adapter.updatePttState(holder, ok ? 2003 : 2005);
            }
        });
    }
}
