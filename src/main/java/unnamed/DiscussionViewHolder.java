package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.adapter.DiscussionListAdapter2;

/** The views of a discussion row of the contacts list. */
public class DiscussionViewHolder extends ChildViewHolder {
    public ImageView avatar;
    public TextView name, count;
    /** The adapter of the row, when given. */
    final DiscussionListAdapter2 adapter;

    public DiscussionViewHolder(DiscussionListAdapter2 adapter) {
        this.adapter = adapter;
    }
}
