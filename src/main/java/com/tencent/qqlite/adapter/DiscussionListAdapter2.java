/*
 * Lists the user's discussion groups in a flat adapter, showing each one's name, its member count
 * in brackets and an avatar loaded in the background. The data comes from the friend manager and
 * is sorted by a weight derived from the first character of each name's spell code.
 * notifyDataSetChanged reloads and re-sorts the list and clears the cached avatars before the list
 * redraws.
 */
package com.tencent.qqlite.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.util.ImageWorker;
import com.tencent.qqlite.utils.ChnToSpell;
import com.tencent.qqlite.utils.ContactUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.DiscussionComparator;
import unnamed.DiscussionIconCallback;
import unnamed.DiscussionViewHolder;
import unnamed.IconLoadCallback;

public class DiscussionListAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	public QQAppInterface app;
	private ImageWorker imageWorker;
	
	/**
	 * Never null once loadDiscussions has run, because that method substitutes an empty list when
	 * the manager returns none.
	 */
	private List discussions;
	
	public DiscussionListAdapter2(Context context, QQAppInterface app) {
		this.context = context;
		this.app = app;
		inflater = LayoutInflater.from(context);
		discussions = new ArrayList();
		// Loaded in the constructor so getCount is valid right away; loading does not use the
		// image worker, which is created afterwards.
		loadDiscussions();
		
		imageWorker = new ImageWorker(context);
	}
	
	@Override
	public int getCount() {
		return discussions.size();
	}

	@Override
	public Object getItem(int position) {
		return discussions.get(position);
	}

	@Override
	public long getItemId(int position) {
		DiscussionInfo item = (DiscussionInfo)getItem(position);
		// The row id is the discussion uin parsed as a number, e.g. "12345" gives 12345.
		return Long.parseLong(item.uin);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View result;
		DiscussionViewHolder holder;
		
		if (convertView == null) {
			result = inflater.inflate(R.layout.contacts_topic_list_item, parent, false);
			
			holder = new DiscussionViewHolder(null);
			holder.avatar = (ImageView)result.findViewById(R.id.list_item_avatar);
			holder.name = (TextView)result.findViewById(R.id.list_item_text);
			holder.count = (TextView)result.findViewById(R.id.list_item_count);
			result.setTag(holder);
			
			// These settings are applied only when the row is first inflated; recycled rows keep
			// them.
			holder.avatar.setImageBitmap(null);
			holder.avatar.setClickable(false);
			holder.count.setVisibility(View.VISIBLE);
		}
		else {
			result = convertView;
			holder = (DiscussionViewHolder)result.getTag();
		}
		
		DiscussionInfo item = (DiscussionInfo)getItem(position);
		String discussionUin = item.uin;
		String discussionName = ContactUtils.getDiscussionName(context, item);
		
		holder.name.setText(discussionName);
		FriendManager friendMgr = (FriendManager)app.getManager("FRIEND_MANAGER");
		int numMembers = friendMgr.getDiscussionMemberCount(discussionUin);
		// Shows the count in brackets, e.g. 5 members gives "(5)".
		holder.count.setText(String.format("(%d)", numMembers));
		
		IconLoadCallback callback = new IconLoadCallback(this);
		DiscussionIconCallback callback2 = new DiscussionIconCallback(this, discussionUin);
		// The avatar key is the uin prefixed with "discuss"; the default avatar is passed in along
		// with two callbacks bound to this adapter.
		imageWorker.loadImage(R.drawable.default_avatar, "discuss" + discussionUin, holder.avatar, callback, callback2);
		
		return result;
	}

	/**
	 * 刷新讨论组列表
	 */
	@Override
	public void notifyDataSetChanged() {
		loadDiscussions();
		// Clearing the image cache makes every avatar load again on the next getView.
		imageWorker.getImageCache().clear();
		super.notifyDataSetChanged();
	}
	
	/**
	 * 加载讨论组信息
	 */
	private void loadDiscussions() {
		FriendManager friendMgr = (FriendManager)app.getManager("FRIEND_MANAGER");
		// If the manager is missing, the previous list is kept; if the manager returns null, the
		// list becomes empty just below.
		if (friendMgr != null) {
			discussions = friendMgr.getDiscussionList("-1004");
		}
		if (discussions == null) {
			discussions = new ArrayList();
		}
		
		// The spell database is initialized before MakeSpellCode is called in the loop.
		ChnToSpell.initChnToSpellDB(context);
		HashMap<String, Long> spellMap = new HashMap<String, Long>();
		Resources res = context.getResources();
		String chars = res.getString(R.string.chars);
		String englishAndOthers = res.getString(R.string.englishAndOthers);
		for (Iterator it = discussions.iterator(); it.hasNext(); ) {
			DiscussionInfo dinfo = (DiscussionInfo)it.next();
			// The weight packs a flag into bit 16 and a character code into the low 16 bits.
			long weight = 0;
			String name = ContactUtils.getDiscussionName(context, dinfo);
			String spellCode = ChnToSpell.MakeSpellCode(name, 1);
			// Names that match the chars pattern or contain the englishAndOthers text get bit 16
			// set, so their weight is 65536 or more.
			if (name.matches(chars) || name.contains(englishAndOthers)) {
				weight |= 1 << 16;
			}
			// Low bits hold the first spell-code letter itself (e.g. 'a' gives 0x61), 0xfffe for a
			// digit, and 0xffff for any other first character or for an empty or null code.
			if (spellCode != null && spellCode.length() != 0) {
				if(Character.isLetter(spellCode.charAt(0))) {
					weight |= spellCode.charAt(0);
				} else if(Character.isDigit(spellCode.charAt(0))) {
					weight |= 0xfffe;
				} else {
					weight |= 0xffff;
				}
			}
			else
				weight |= 0xffff;
			spellMap.put(dinfo.uin, Long.valueOf(weight));
		}
		
		// The comparator receives the weights keyed by discussion uin.
		DiscussionComparator comparator = new DiscussionComparator(this, spellMap);
		Collections.sort(discussions, comparator);
	}

}
