package unnamed;

import com.tencent.qqlite.widget.SteamyView;

/** Moves the drops and the fill of a steam view every 50 ms (its drop delay) until it ends or stops, posting a redraw when something moved. */
public class AnimationThread extends Thread {
    private static final long FRAME_DELAY = 50;
    private final SteamyView steamyView;

    public AnimationThread(SteamyView steamyView, Object unused) {
        this.steamyView = steamyView;
    }

    @Override
    public void run() {
        while (steamyView.running && !steamyView.stopped) {
            boolean fill = steamyView.updateFillState();
            boolean drops = steamyView.updateDrops();
            if ((fill || drops) && !steamyView.drawing) {
                steamyView.drawing = true;
                steamyView.handler.post(steamyView.refreshTask);
            }
            try {
                Thread.sleep(FRAME_DELAY);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
