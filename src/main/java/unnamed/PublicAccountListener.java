package unnamed;

import com.tencent.qqlite.app.PublicAccountObserver;
import com.tencent.qqlite.app.QQInitHandler;

/** The public account list of the account start came back (whole or failed): its step goes on. */
public class PublicAccountListener extends PublicAccountObserver {
    private final QQInitHandler h;

    public PublicAccountListener(QQInitHandler h) {
        this.h = h;
    }

    @Override
    protected void onUpdateList(boolean isSuccess, boolean isComplete) {
        if (h.publicAccountState == QQInitHandler.WAITING && (isComplete || !isSuccess)) {
            if (isSuccess) {
                h.preferences.edit().putBoolean(h.publicAccountListOkKey, true).commit();
            }
            h.publicAccountState = isSuccess ? QQInitHandler.SUCCESS : QQInitHandler.FAIL;
        }
    }
}
