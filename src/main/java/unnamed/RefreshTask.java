package unnamed;

import com.tencent.qqlite.widget.SteamyView;

/** Redraws the steam view on the main thread; the animation may post the next frame after it. */
public class RefreshTask implements Runnable {
    private final SteamyView v;

    public RefreshTask(SteamyView v) {
        this.v = v;
    }

    public void run() {
        v.invalidate();
        v.drawing = false;
    }
}
