package unnamed;

import com.tencent.qqlite.activity.ChatAdapter;

/** Opens the menu of a message (copy, delete) on the UI thread. */
public class ShowMenuTask implements Runnable {
    private final ChatAdapter adapter;
    private final ChatViewHolder holder;

    public ShowMenuTask(ChatAdapter adapter, ChatViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    public void run() {
        adapter.chatActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (!adapter.chatActivity.isFinishing()) {
                    adapter.chatActivity.showMessageMenu(holder);
                }
            }
        });
    }
}
