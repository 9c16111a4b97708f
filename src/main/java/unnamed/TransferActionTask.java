package unnamed;

import com.tencent.qqlite.activity.ChatAdapter;

/** Reads the transfer state of a message's file and shows it; while it goes on, its progress is followed. */
public class TransferActionTask implements Runnable {
    private final ChatAdapter adapter;
    private final ChatViewHolder holder;

    public TransferActionTask(ChatAdapter adapter, ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void run() {
        final int status = adapter.appInterface.getTransFileController().getTransferStatus(holder.friendUin, holder.filePath, holder.msgId);
        holder.contentView.post(new Runnable() {
            public void run() {
                adapter.updateTransferStatus(holder, status, false);
                if ((status >= 1000 && status <= 1002) || (status >= 2000 && status <= 2002)) {
                    adapter.runDelayedRefresh(holder);
                }
            }
        });
    }
}
