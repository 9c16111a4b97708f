package unnamed;

import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.observer.QZoneObserver;

/** The count of new space feeds was answered: the account start's step that asked for it goes on. */
public class QZoneUnreadObserver extends QZoneObserver {
    private final QQInitHandler initHandler;

    public QZoneUnreadObserver(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    @Override
    protected void onGetQZoneFeedCountFin(boolean isSuccess, long count) {
        if (initHandler.step == QQInitHandler.STEP_GETQZONEUNREAD && initHandler.subState == 1) {
            initHandler.nextStep();
        }
    }
}
