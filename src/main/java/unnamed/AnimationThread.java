package unnamed;

import com.tencent.qqlite.widget.SteamyView;

/** Moves the drops and the fill of a steam view every 50 ms (its drop delay) until it ends or stops, posting a redraw when something moved. */
public class AnimationThread extends Thread {
    private static final long FRAME_DELAY = 50;
    private final SteamyView v;

    public AnimationThread(SteamyView v, Object unused) {
        this.v = v;
    }

    @Override
    public void run() {
        while (v.running && !v.stopped) {
            boolean fill = v.updateFillState();
            boolean drops = v.updateDrops();
            if ((fill || drops) && !v.drawing) {
                v.drawing = true;
                v.handler.post(v.refreshTask);
            }
            try {
                Thread.sleep(FRAME_DELAY);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
