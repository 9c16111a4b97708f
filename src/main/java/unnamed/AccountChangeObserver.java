package unnamed;

import com.tencent.qqlite.app.QQInitHandler;

import mqq.observer.AccountObserver;

/** The session key (vKey) of the account start came: it is kept and the step goes on. */
public class AccountChangeObserver extends AccountObserver {
    private final QQInitHandler initHandler;

    public AccountChangeObserver(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    @Override
    public void onGetVKey(boolean isSuccess, String vkey) {
        if (isSuccess && vkey != null) {
            initHandler.vKey = vkey.getBytes();
        }
        if (initHandler.step == QQInitHandler.STEP_GETVKEY && initHandler.subState == 1) {
            initHandler.nextStep();
        }
    }
}
