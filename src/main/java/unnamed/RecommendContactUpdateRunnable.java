package unnamed;

import android.view.View;

import com.tencent.qqlite.activity.RecommendContactActivity;

import java.util.List;

/** Shows the recommended contacts (RecommendContactMsg), or the empty view when there are none. */
public class RecommendContactUpdateRunnable implements Runnable {
    private final RecommendContactActivity a;
    private final List contacts;

    public RecommendContactUpdateRunnable(RecommendContactActivity a, List contacts) {
        this.a = a;
        this.contacts = contacts;
    }

    public void run() {
        a.contacts = contacts;
        if (a.listView.getAdapter() == null) {
            a.listView.setAdapter(a.adapter);
        }
        a.adapter.notifyDataSetChanged();
        a.emptyView.setVisibility(contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
