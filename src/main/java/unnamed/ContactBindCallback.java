package unnamed;

import com.tencent.qqlite.app.QQInitHandler;
import com.tencent.qqlite.model.PhoneContactManager;
import com.tencent.qqlite.phonecontact.ContactBindObserver;

/** The recommended contacts changed: the account's phone contacts are read again. */
public class ContactBindCallback extends ContactBindObserver {
    private final QQInitHandler initHandler;

    public ContactBindCallback(QQInitHandler initHandler) {
        this.initHandler = initHandler;
    }

    /** A reading of this callback's is under way: the update it tells in turn is not answered again. */
    private boolean reading;

    @Override
    protected void onRecommendUpdate(boolean isSuccess) {
        if (reading) {
            reading = false;
            return;
        }
        PhoneContactManager pcm = (PhoneContactManager) initHandler.app.getManager("CONTACT_MANAGER");
        if (isSuccess && pcm != null) {
            reading = true;
            pcm.refreshBindState();
        }
    }
}
