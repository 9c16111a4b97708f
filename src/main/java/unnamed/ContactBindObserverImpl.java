package unnamed;

import com.tencent.mobileqq.activity.MainActivity;
import com.tencent.qqlite.phonecontact.ContactBindObserver;

/** New recommended phone contacts: the contacts tab shows its list again. */
public class ContactBindObserverImpl extends ContactBindObserver {
    private final MainActivity activity;

    public ContactBindObserverImpl(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onRecommendUpdate(boolean isSuccess) {
        if (isSuccess && !activity.isFinishing()) {
            activity.getFrame(MainActivity.ContactTab).refresh();
        }
    }
}
