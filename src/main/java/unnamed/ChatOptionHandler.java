package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.activity.ChatOptionActivity;

import java.util.ArrayList;

/** The options screen's handler for the other screens: members added (a list of member maps) are merged in; else a redraw. */
public class ChatOptionHandler extends Handler {
    private final ChatOptionActivity activity;

    public ChatOptionHandler(ChatOptionActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof ArrayList) {
            activity.appendMembers((ArrayList) msg.obj);
        }
        activity.postRefresh();
    }
}
