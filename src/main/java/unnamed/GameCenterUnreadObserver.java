package unnamed;

import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.observer.GameCenterObserver;

/** The game center's unread count was answered: the account start's step that asked for it goes on. */
public class GameCenterUnreadObserver extends GameCenterObserver {
    private final QQInitHandler initHandler;

    public GameCenterUnreadObserver(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    @Override
    protected void onGameCenterUnread(boolean isSuccess, long count) {
        if (initHandler.step == QQInitHandler.STEP_GETGAMECENTER && initHandler.subState == 1) {
            initHandler.nextStep();
        }
    }
}
