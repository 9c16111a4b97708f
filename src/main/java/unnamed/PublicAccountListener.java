package unnamed;

import com.tencent.qqlite.app.PublicAccountObserver;
import com.tencent.qqlite.app.QQInitHandler;

/** The public account list of the account start came back (whole or failed): its step goes on. */
public class PublicAccountListener extends PublicAccountObserver {
    private final QQInitHandler initHandler;

    public PublicAccountListener(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    @Override
    protected void onUpdateList(boolean isSuccess, boolean isComplete) {
        if (initHandler.publicAccountState == QQInitHandler.WAITING && (isComplete || !isSuccess)) {
            if (isSuccess) {
                initHandler.preferences.edit().putBoolean(initHandler.publicAccountListOkKey, true).commit();
            }
            initHandler.publicAccountState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }
}
