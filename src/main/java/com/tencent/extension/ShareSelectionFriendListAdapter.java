package com.tencent.extension;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.Groups;
import com.tencent.qqlite.model.FriendManager;

import java.util.ArrayList;
import java.util.List;

/** The friends to share to, under their groups, as the friend manager lists them (its groups of friends only). */
public class ShareSelectionFriendListAdapter extends BaseExpandableListAdapter {
	private final QQAppInterface app;
	private final LayoutInflater inflater;
	private final List<Groups> groups = new ArrayList<Groups>();
	private final List<List<Friends>> friends = new ArrayList<List<Friends>>();

	public ShareSelectionFriendListAdapter(ShareActivity activity, QQAppInterface app, ArrayList friendGroups) {
		this.app = app;
		this.inflater = LayoutInflater.from(activity);
		updateFriends(friendGroups, false);
	}

	/** Takes the groups again, with their friends from the friend manager. */
	public void updateFriends(List friendGroups, boolean notify) {
		groups.clear();
		friends.clear();
		FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
		if (friendGroups != null) {
			for (Object o : friendGroups) {
				if (!(o instanceof Groups) || ((Groups) o).group_id < 0) {
					continue;
				}
				List<Friends> members = new ArrayList<Friends>();
				List list = fm == null ? null : fm.getUIList(String.valueOf(((Groups) o).group_id));
				if (list != null) {
					for (Object f : list) {
						if (f instanceof Friends) {
							members.add((Friends) f);
						}
					}
				}
				groups.add((Groups) o);
				friends.add(members);
			}
		}
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public int getGroupCount() {
		return groups.size();
	}

	public int getChildrenCount(int groupPosition) {
		return friends.get(groupPosition).size();
	}

	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return friends.get(groupPosition).get(childPosition);
	}

	public long getGroupId(int groupPosition) {
		return groups.get(groupPosition).group_id;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		((TextView) view.findViewById(android.R.id.text1)).setText(groups.get(groupPosition).group_name);
		return view;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : inflater.inflate(R.layout.buddylist_item, parent, false);
		Friends f = friends.get(groupPosition).get(childPosition);
		String name = f.remark != null && f.remark.length() > 0 ? f.remark : f.name != null && f.name.length() > 0 ? f.name : f.uin;
		((TextView) view.findViewById(R.id.name)).setText(name);
		ImageView face = (ImageView) view.findViewById(R.id.face);
		if (face != null) {
			face.setBackgroundDrawable(app.getFriendFaceDrawable(f.uin, false, true));
		}
		return view;
	}
}
