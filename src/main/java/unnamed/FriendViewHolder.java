package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.adapter.BuddyListAdapter;

/** The views of a friend row of the contacts list. */
public class FriendViewHolder extends ChildViewHolder {
    public ImageView avatarView, termIconView;
    public TextView nameView, signatureView;
    public View statusView;
    /** The adapter of the row, when given. */
    final BuddyListAdapter adapter;

    public FriendViewHolder(BuddyListAdapter adapter) {
        this.adapter = adapter;
    }
}
