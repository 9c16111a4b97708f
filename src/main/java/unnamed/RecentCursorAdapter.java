package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.SpaceGateActivity;
import com.tencent.qqlite.activity.ProfileActivity;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.model.FriendManager;

/**
 * The rows of the same-state box of SpaceGateActivity: the person of each message and its text,
 * a chat button (handled by the screen) and a delete button (its clickListener), both tagged
 * with the person's AllInOne.
 */
public class RecentCursorAdapter extends CursorAdapter {
    /** The tag key under which the rows' buttons carry the person (the screen reads it so). */
    static final int TAG_PERSON = 2130838355;
    private final SpaceGateActivity activity;

    public RecentCursorAdapter(SpaceGateActivity activity, Cursor cursor) {
        super(activity, cursor, 0);
        this.activity = activity;
    }

    /** The box's rows were queried again: the list shows the new cursor and closes the old one. */
    public void updateCursor(Cursor cursor) {
        changeCursor(cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.spacegate_item, parent, false);
        row.findViewById(2131296974).setOnClickListener(activity);
        row.findViewById(R.id.spacegate_delete).setOnClickListener(activity.clickListener);
        return row;
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        String uin = cursor.getString(cursor.getColumnIndexOrThrow("senderuin"));
        Friends friend = ((FriendManager) activity.app.getManager(8)).findFriend(uin);
        ProfileActivity.AllInOne person = new ProfileActivity.AllInOne(uin, 0);
        person.nickname = friend != null && friend.name != null ? friend.name : uin;
        ((TextView) row.findViewById(R.id.spacegate_name)).setText(person.nickname);
        ((TextView) row.findViewById(R.id.spacegate_msg)).setText(cursor.getString(cursor.getColumnIndexOrThrow("msg")));
        row.findViewById(2131296974).setTag(TAG_PERSON, person);
        row.findViewById(R.id.spacegate_delete).setTag(TAG_PERSON, person);
        row.findViewById(R.id.spacegate_delete).setVisibility(View.GONE);
    }
}
