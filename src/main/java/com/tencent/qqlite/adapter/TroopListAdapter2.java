package com.tencent.qqlite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChildViewHolder;

/** Lists the troops of the account (the "-1003" list of the friend cache), each with its face and name. */
public class TroopListAdapter2 extends BaseAdapter implements com.tencent.widget.AbsListView.OnScrollListener {
	/** The views of a troop row. */
	public static class TroopViewHolder extends ChildViewHolder {
		public ImageView avatar;
		public TextView name;
	}

	private final LayoutInflater inflater;
	public QQAppInterface app;
	private List troops = new ArrayList();

	public TroopListAdapter2(Context context, QQAppInterface app) {
		this.app = app;
		inflater = LayoutInflater.from(context);
		loadTroops();
	}

	/** The adapter of the watch's troop list, which also tells it of the list's scrolling. */
	public TroopListAdapter2(Context context, QQAppInterface app, com.tencent.widget.XListView listView) {
		this(context, app);
	}

	/** The faces that came while the list was flung show once it stops. */
	public void onScrollStateChanged(com.tencent.widget.AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			super.notifyDataSetChanged();
		}
	}

	public void onScroll(com.tencent.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/** The list is closed: the troops are let go. */
	public void destroy() {
		troops = new ArrayList();
	}

	private void loadTroops() {
		FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
		List list = fm == null ? null : fm.getUIListCopy("-1003");
		troops = list != null ? list : new ArrayList();
	}

	public int getCount() {
		return troops.size();
	}

	public Object getItem(int position) {
		return troops.get(position);
	}

	public long getItemId(int position) {
		try {
			return Long.parseLong(((TroopInfo) getItem(position)).troopuin);
		} catch (NumberFormatException e) {
			return position;
		}
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View result = convertView;
		TroopViewHolder holder;
		if (result == null) {
			result = inflater.inflate(R.layout.contacts_topic_list_item, parent, false);
			holder = new TroopViewHolder();
			holder.avatar = (ImageView) result.findViewById(R.id.list_item_avatar);
			holder.name = (TextView) result.findViewById(R.id.list_item_text);
			result.findViewById(R.id.list_item_count).setVisibility(View.GONE);
			result.setTag(holder);
		} else {
			holder = (TroopViewHolder) result.getTag();
		}
		TroopInfo troop = (TroopInfo) getItem(position);
		holder.name.setText(troop.troopname != null ? troop.troopname : troop.troopuin);
		holder.avatar.setImageDrawable(app.getTroopFaceDrawable(troop.troopuin));
		return result;
	}

	/** Reads the troops again before the list is told. */
	@Override
	public void notifyDataSetChanged() {
		loadTroops();
		super.notifyDataSetChanged();
	}
}
