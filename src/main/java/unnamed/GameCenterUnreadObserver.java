package unnamed;

import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.observer.GameCenterObserver;

/** The game center's unread count was answered: the account start's step that asked for it goes on. */
public class GameCenterUnreadObserver extends GameCenterObserver {
    private final QQInitHandler h;

    public GameCenterUnreadObserver(QQInitHandler h) {
        this.h = h;
    }

    @Override
    protected void onGameCenterUnread(boolean isSuccess, long count) {
        if (h.step == QQInitHandler.STEP_GETGAMECENTER && h.subState == 1) {
            h.nextStep();
        }
    }
}
