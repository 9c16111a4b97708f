package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.HelloListActivity;
import com.tencent.qqlite.activity.ProfileActivity;
import com.tencent.qqlite.model.FriendManager;

/**
 * The greetings of strangers in HelloListActivity, one row a sender (the cursor's message rows):
 * face, name, message and time. The row (tap: chat, long tap: delete) and the face (tap: profile)
 * carry the sender's AllInOne, whether the sender is a friend, and the sender's number.
 */
public class RecentListAdapter2 extends CursorAdapter {
	final HelloListActivity activity;

	public RecentListAdapter2(HelloListActivity activity, Cursor cursor) {
		super(activity, cursor, false);
		this.activity = activity;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(R.layout.hello_list_item, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor c) {
		String uin = c.getString(c.getColumnIndex("senderuin"));
		String name = activity.app.getDisplayName(uin, 1001);
		FriendManager fm = (FriendManager) activity.app.getManager("FRIEND_MANAGER");
		boolean friend = fm != null && fm.isFriend(uin);
		ProfileActivity.AllInOne allInOne = new ProfileActivity.AllInOne(uin, friend ? 34 : 36);
		allInOne.uinName = name;
		((TextView) view.findViewById(R.id.recent_title)).setText(name);
		((TextView) view.findViewById(R.id.recent_msg)).setText(c.getString(c.getColumnIndex("msg")));
		long time = c.getLong(c.getColumnIndex("time")) * 1000;
		((TextView) view.findViewById(R.id.recent_time)).setText(DateFormat.format("MM-dd kk:mm", time));
		ImageView face = (ImageView) view.findViewById(R.id.id_7f0901b2);
		face.setImageDrawable(activity.app.getFaceDrawable(uin, (short) 0));
		for (View v : new View[] { view, face }) {
			v.setTag(R.id.tag_allInOne, allInOne);
			v.setTag(R.id.tag_uinType, Boolean.valueOf(friend));
			v.setTag(R.id.tag_email, uin);
			v.setOnClickListener(activity);
		}
		view.setOnLongClickListener(activity);
	}
}
