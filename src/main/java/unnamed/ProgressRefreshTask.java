package unnamed;

import com.tencent.qqlite.activity.ChatAdapter;

/** Every second while a message's file is in transfer: its state is read again and shown. */
public class ProgressRefreshTask implements Runnable {
    private final ChatAdapter adapter;
    private final ChatViewHolder holder;

    public ProgressRefreshTask(ChatAdapter adapter, ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void run() {
        int status = adapter.appInterface.getTransFileController().getTransferStatus(holder.friendUin, holder.filePath, holder.msgId);
        adapter.updateTransferStatus(holder, status, false);
        if ((status >= 1000 && status <= 1002) || (status >= 2000 && status <= 2002)) {
            adapter.runDelayedRefresh(holder);
        }
    }
}
