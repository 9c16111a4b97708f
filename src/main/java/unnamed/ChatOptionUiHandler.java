package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** The options screen's UI messages: 0 redraws the member grid, 250 starts the pending picture loads. */
public class ChatOptionUiHandler extends Handler {
    private final ChatOptionActivity a;

    public ChatOptionUiHandler(ChatOptionActivity a) {
        super(Looper.getMainLooper());
        this.a = a;
    }

    @Override
    public void handleMessage(Message msg) {
        if (a.isFinishing()) {
            return;
        }
        if (msg.what == 0) {
            if (a.memberAdapter != null) {
                a.memberAdapter.notifyDataSetChanged();
            }
            if (a.countView != null) {
                a.countView.setText(String.valueOf(a.memberList.size()));
            }
        } else if (msg.what == 250) {
            synchronized (a) {
                while (a.pendingImageQueue != null && !a.pendingImageQueue.isEmpty()) {
                    a.startImageTask((ImageLoadRequest) a.pendingImageQueue.removeFirst());
                }
            }
        }
    }
}
