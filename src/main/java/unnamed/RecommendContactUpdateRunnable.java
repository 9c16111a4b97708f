package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.RecommendContactActivity;

import java.util.List;

/** Shows the recommended contacts (RecommendContactMsg), or the empty view when there are none. */
public class RecommendContactUpdateRunnable implements Runnable {
    private final RecommendContactActivity activity;
    private final List contacts;

    public RecommendContactUpdateRunnable(RecommendContactActivity activity, List contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    public void run() {
        activity.contacts = contacts;
        if (activity.listView.getAdapter() == null) {
            activity.listView.setAdapter(activity.adapter);
        }
        activity.adapter.notifyDataSetChanged();
        activity.emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
