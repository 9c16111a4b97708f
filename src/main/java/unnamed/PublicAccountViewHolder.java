package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.adapter.BuddyListAdapter;

/** The views of a public account row of the contacts list. */
public class PublicAccountViewHolder extends ChildViewHolder {
    public ImageView avatarView, certIconView;
    public TextView nameView, subtitleView, lookerView, extraView, summaryView;
    /** The adapter of the row, when given. */
    final BuddyListAdapter adapter;

    public PublicAccountViewHolder(BuddyListAdapter adapter) {
        this.adapter = adapter;
    }
}
