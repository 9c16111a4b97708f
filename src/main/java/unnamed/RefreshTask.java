package unnamed;

import com.tencent.qqlite.widget.SteamyView;

/** Redraws the steam view on the main thread; the animation may post the next frame after it. */
public class RefreshTask implements Runnable {
    private final SteamyView steamyView;

    public RefreshTask(SteamyView steamyView) {
        this.steamyView = steamyView;
    }

    public void run() {
        steamyView.invalidate();
        steamyView.drawing = false;
    }
}
