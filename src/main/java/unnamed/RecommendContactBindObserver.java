package unnamed;

import com.tencent.qqlite.activity.RecommendContactActivity;
import com.tencent.qqlite.model.PhoneContactManager;
import com.tencent.qqlite.phonecontact.ContactBindObserver;

/** The phone book was matched with accounts again: the recommended contacts are listed anew. */
public class RecommendContactBindObserver extends ContactBindObserver {
    private final RecommendContactActivity activity;

    public RecommendContactBindObserver(RecommendContactActivity activity, PhoneContactManager manager) {
        this.activity = activity;
    }

    @Override
    protected void onRecommendUpdate(boolean isSuccess) {
        activity.reloadContacts();
    }
}
