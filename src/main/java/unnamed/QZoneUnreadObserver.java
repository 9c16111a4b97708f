package unnamed;

import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.observer.QZoneObserver;

/** The count of new space feeds was answered: the account start's step that asked for it goes on. */
public class QZoneUnreadObserver extends QZoneObserver {
    private final QQInitHandler h;

    public QZoneUnreadObserver(QQInitHandler h) {
        this.h = h;
    }

    @Override
    protected void onGetQZoneFeedCountFin(boolean isSuccess, long count) {
        if (h.step == QQInitHandler.STEP_GETQZONEUNREAD && h.subState == 1) {
            h.nextStep();
        }
    }
}
