package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlite.adapter.FacePreloadBaseAdapter;

/** The face list's delayed redraw (message 0) once decoded faces came in. */
public class ScrollHandler extends Handler {
    private final FacePreloadBaseAdapter adapter;

    public ScrollHandler(FacePreloadBaseAdapter adapter) {
        super(Looper.getMainLooper());
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            adapter.refresh();
        }
    }
}
