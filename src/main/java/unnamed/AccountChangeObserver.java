package unnamed;

import com.tencent.qqlite.app.QQInitHandler;

import mqq.observer.AccountObserver;

/** The session key (vKey) of the account start came: it is kept and the step goes on. */
public class AccountChangeObserver extends AccountObserver {
    private final QQInitHandler h;

    public AccountChangeObserver(QQInitHandler h) {
        this.h = h;
    }

    @Override
    public void onGetVKey(boolean isSuccess, String vkey) {
        if (isSuccess && vkey != null) {
            h.vKey = vkey.getBytes();
        }
        if (h.step == QQInitHandler.STEP_GETVKEY && h.subState == 1) {
            h.nextStep();
        }
    }
}
