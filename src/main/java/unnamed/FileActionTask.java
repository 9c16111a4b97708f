package unnamed;

import com.tencent.qqlite.activity.ChatAdapter;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;

/** Resumes the transfer of a file message, then shows its progress. */
public class FileActionTask implements Runnable {
    private final ChatAdapter adapter;
    private final ChatViewHolder holder;

    public FileActionTask(ChatAdapter adapter, ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void run() {
        FileManagerEntity entity = adapter.chatActivity.getFileEntity(holder);
        if (entity != null) {
            adapter.appInterface.getFileManagerEngine().resumeTransfer(entity.nSessionId);
            holder.contentView.post(new Runnable() {
                public void run() {
                    adapter.runDelayedRefresh(holder);
                }
            });
        }
    }
}
