package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.ChatOptionActivity;

/** The options screen's UI messages: 0 redraws the member grid, 250 starts the pending picture loads. */
public class ChatOptionUiHandler extends Handler {
    private final ChatOptionActivity activity;

    public ChatOptionUiHandler(ChatOptionActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        if (msg.what == 0) {
            if (activity.memberAdapter != null) {
                activity.memberAdapter.notifyDataSetChanged();
            }
            if (activity.countView != null) {
                activity.countView.setText(String.valueOf(activity.memberList.size()));
            }
        } else if (msg.what == 250) {
            synchronized (activity) {
                while (activity.pendingImageQueue != null && !activity.pendingImageQueue.isEmpty()) {
                    activity.startImageTask((ImageLoadRequest) activity.pendingImageQueue.removeFirst());
                }
            }
        }
    }
}
