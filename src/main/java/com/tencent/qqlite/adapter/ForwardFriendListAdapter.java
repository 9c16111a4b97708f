package com.tencent.qqlite.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQServiceEntry;

/**
 * The friends to forward to, under their groups: the group cursor comes from
 * content://qqlite.friendlist/group/<account> (columns group_id, group_name), the friends of a
 * group from .../friendlist/<account>. A friend's row carries a QQServiceEntry.Tag (type 0).
 */
public class ForwardFriendListAdapter extends CursorTreeAdapter {
	private final QQAppInterface app;
	private final LayoutInflater inflater;
	private final Context context;

	public ForwardFriendListAdapter(Context context, QQAppInterface app, Cursor groups) {
		super(groups, context, true);
		this.app = app;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	protected Cursor getChildrenCursor(Cursor group) {
		String groupId = group.getString(group.getColumnIndex("group_id"));
		return context.getContentResolver().query(Uri.parse("content://qqlite.friendlist/friendlist/" + app.getAccount()), null, "groupid=?",
				new String[] { groupId }, "name");
	}

	@Override
	protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
		return inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
	}

	@Override
	protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
		((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(cursor.getColumnIndex("group_name")));
	}

	@Override
	protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
		return inflater.inflate(R.layout.buddylist_item, parent, false);
	}

	@Override
	protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
		String uin = cursor.getString(cursor.getColumnIndex("uin"));
		String remark = cursor.getString(cursor.getColumnIndex("remark"));
		String name = remark != null && remark.length() > 0 ? remark : cursor.getString(cursor.getColumnIndex("name"));
		QQServiceEntry.Tag tag = new QQServiceEntry.Tag();
		tag.uin = uin;
		tag.name = name != null && name.length() > 0 ? name : uin;
		((TextView) view.findViewById(R.id.name)).setText(tag.name);
		ImageView face = (ImageView) view.findViewById(R.id.face);
		if (face != null) {
			face.setBackgroundDrawable(app.getFriendFaceDrawable(uin, false, true));
		}
		view.setTag(tag);
	}
}
