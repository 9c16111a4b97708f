/*
 * Combines three list adapters into one expandable contacts list: group 0 shows troops from a flat
 * adapter, group 1 shows discussions from another flat adapter, and every later group is one of
 * the buddy adapter's groups shifted by two. Each child and group call checks the position and
 * forwards to the adapter that owns it, subtracting SPECIAL_GROUP_COUNT before calling the buddy
 * adapter. Child rows record which adapter built them, so a recycled row is reused only by that
 * same adapter. Refreshes notify the chosen inner adapters first and then the expandable list
 * itself.
 */
package com.tencent.qqlite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;

import unnamed.ChildViewHolder;
import unnamed.GroupViewHolder;

public class ContactsAdapter extends BaseExpandableListAdapter {
	private Context context;
	
	private TroopListAdapter2 troopAdapter;
	private BuddyListAdapter buddyAdapter;
	private DiscussionListAdapter2 discussionAdapter;
	
	/**
	 * Bit flags for refreshItems that can be OR-ed together, e.g. TROOP | BUDDY = 1 | 4 = 5
	 * refreshes those two lists.
	 */
	public static final int REFRESH_ITEM_TROOP_LIST = 1 << 0;
	public static final int REFRESH_ITEM_DISCUSSION_LIST = 1 << 1;
	public static final int REFRESH_ITEM_BUDDY_LIST = 1 << 2;
	public static final int REFRESH_ITEM_ALL 
	= REFRESH_ITEM_BUDDY_LIST | REFRESH_ITEM_DISCUSSION_LIST | REFRESH_ITEM_TROOP_LIST;
	
	/**
	 * Fixed positions of the two leading groups; buddy groups start after them, so buddy group 0
	 * appears at position 2.
	 */
	private static final int GROUP_INDEX_TROOP = 0;
	private static final int GROUP_INDEX_DISCUSSION = 1;
	
	private static final int SPECIAL_GROUP_COUNT = 2;
	
	/**
	 * Written into ChildViewHolder.type after each child view is built, to record which inner
	 * adapter created the row.
	 */
	private static final int TAG_TROOP_LIST_ITEM_VIEW = 0;
	private static final int TAG_DISCUSSION_LIST_ITEM_VIEW = 1;
	private static final int TAG_BUDDY_LIST_ITEM_VIEW = 2;
	
	public ContactsAdapter(Context context, QQAppInterface app) {
		this.context = context;
		
		troopAdapter = new TroopListAdapter2(context, app);
		discussionAdapter = new DiscussionListAdapter2(context, app);
		buddyAdapter = new BuddyListAdapter(context, app, null);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (groupPosition == GROUP_INDEX_TROOP)
			return troopAdapter.getItem(childPosition);
		else if (groupPosition == GROUP_INDEX_DISCUSSION)
			return discussionAdapter.getItem(childPosition);
		else
			return buddyAdapter.getChild(groupPosition - SPECIAL_GROUP_COUNT, childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		if (groupPosition == GROUP_INDEX_TROOP)
			return troopAdapter.getItemId(childPosition);
		else if (groupPosition == GROUP_INDEX_DISCUSSION)
			return discussionAdapter.getItemId(childPosition);
		else
			return buddyAdapter.getChildId(groupPosition - SPECIAL_GROUP_COUNT, childPosition);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View result = null;
		
		if (groupPosition == GROUP_INDEX_TROOP) {
			// A recycled row is passed on only if this same adapter made it; otherwise null makes
			// the inner adapter inflate a fresh row instead of reusing another adapter's layout.
			View actualConvertView =
					 (convertView == null || ((ChildViewHolder)convertView.getTag()).type == TAG_TROOP_LIST_ITEM_VIEW) ?
							 convertView : null;
			result = troopAdapter.getView(childPosition, actualConvertView, parent);
			((ChildViewHolder)result.getTag()).type = TAG_TROOP_LIST_ITEM_VIEW;
		}
		else if (groupPosition == GROUP_INDEX_DISCUSSION) {
			View actualConvertView =
					 (convertView == null || ((ChildViewHolder)convertView.getTag()).type == TAG_DISCUSSION_LIST_ITEM_VIEW) ?
							 convertView : null;
			result = discussionAdapter.getView(childPosition, actualConvertView, parent);
			((ChildViewHolder)result.getTag()).type = TAG_DISCUSSION_LIST_ITEM_VIEW;
		}
		else {
			View actualConvertView =
					 (convertView == null || ((ChildViewHolder)convertView.getTag()).type == TAG_BUDDY_LIST_ITEM_VIEW) ?
							 convertView : null;
			// Buddy groups are addressed by position minus 2, e.g. expandable group 3 is buddy
			// group 1.
			result = buddyAdapter.getChildView(
					groupPosition - SPECIAL_GROUP_COUNT, childPosition, isLastChild, actualConvertView, parent);
			((ChildViewHolder)result.getTag()).type = TAG_BUDDY_LIST_ITEM_VIEW;
		}
		
		return result;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (groupPosition == GROUP_INDEX_TROOP)
			return troopAdapter.getCount();
		else if (groupPosition == GROUP_INDEX_DISCUSSION)
			return discussionAdapter.getCount();
		else
			return buddyAdapter.getChildrenCount(groupPosition - SPECIAL_GROUP_COUNT);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public int getGroupCount() {
		// Two fixed groups plus the buddy adapter's groups; with 4 buddy groups this returns 6.
		return buddyAdapter.getGroupCount() + SPECIAL_GROUP_COUNT;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View result;
		GroupViewHolder holder;
		
		// Every group row, including buddy groups, is inflated from the same contacts group
		// layout, so the buddy adapter receives a row whose holder it can fill.
		if (convertView == null) {
			result = LayoutInflater.from(context).inflate(R.layout.contacts_group_list_item, parent, false);
			
			holder = new GroupViewHolder();
			holder.title = (TextView)result.findViewById(R.id.group_list_item_title);
			holder.count = (TextView)result.findViewById(R.id.group_list_item_count);
			// The buddy adapter fills the same row through its own names for the views.
			holder.titleView = holder.title;
			holder.countView = holder.count;
			
			result.setTag(holder);
		}
		else {
			holder = (GroupViewHolder)convertView.getTag();
			result = convertView;
		}
		
		if (groupPosition == GROUP_INDEX_TROOP) {
			holder.title.setText("群");
			holder.count.setText(String.valueOf(troopAdapter.getCount()));
		}
		else if (groupPosition == GROUP_INDEX_DISCUSSION) {
			holder.title.setText("讨论组");
			holder.count.setText(String.valueOf(discussionAdapter.getCount()));
		}
		else {
			// The buddy adapter gets the prepared row, and whatever view it returns becomes the
			// result.
			result = buddyAdapter.getGroupView(
					groupPosition - SPECIAL_GROUP_COUNT, isExpanded, result, parent);
		}
		
		return result;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	@Override
	public void notifyDataSetChanged() {
		buddyAdapter.notifyDataSetChanged();
		troopAdapter.notifyDataSetChanged();
		discussionAdapter.notifyDataSetChanged();
		super.notifyDataSetChanged();
	}
	
	/**
	 * Notifies only the inner adapters whose bits are set in flags, then always notifies the
	 * expandable list; flags of 0 redraws without touching any inner adapter.
	 */
	public void refreshItems(int flags) {
		if ((flags & REFRESH_ITEM_BUDDY_LIST) != 0) {
			buddyAdapter.notifyDataSetChanged();
		}
		if ((flags & REFRESH_ITEM_TROOP_LIST) != 0) {
			troopAdapter.notifyDataSetChanged();
		}
		if ((flags & REFRESH_ITEM_DISCUSSION_LIST) != 0) {
			discussionAdapter.notifyDataSetChanged();
		}
		
		super.notifyDataSetChanged();
	}

}
