package unnamed;

import com.tencent.qqlite.activity.ChatOptionActivity;
import com.tencent.qqlite.app.CardObserver;

/** A card was read: the member grid shows the names and faces again. */
public class CardUpdateObserver extends CardObserver {
    private final ChatOptionActivity activity;

    public CardUpdateObserver(ChatOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onCardDownload(boolean isSuccess, Object data) {
        if (isSuccess) {
            activity.postRefresh();
        }
    }
}
