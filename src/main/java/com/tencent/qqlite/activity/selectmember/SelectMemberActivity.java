package com.tencent.qqlite.activity.selectmember;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.mobileqq.activity.selectmember.ResultRecord;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.DiscussionHandler;
import com.tencent.qqlite.app.DiscussionObserver;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.persistence.EntityManager;

/**
 * Picks friends of the account. "done" with "param_type" 3000 creates a discussion of them through
 * the discussion handler and answers its uin as "roomId" (the caller opens its chat); with type 1
 * invites them to the troop "param_groupcode" and answers the troop's chat; else it gives them back
 * as "result_set" (ResultRecord, chat type 0). Each answer comes with RESULT_OK. The account's
 * troops are listed above the friends: one opens a page of its members (TroopMemberListInnerFrame)
 * where they are picked too; back returns to the friends.
 */
public class SelectMemberActivity extends IphoneTitleBarActivity {
	/** A person of the list, with the names it is shown and searched by. */
	public static class Friend {
		public String uin, displayName, displayPinyin, displayInitials, nick, nickPinyin, nickInitials, remark,
				remarkPinyin, remarkInitials, troopNick, troopNickPinyin, troopNickInitials;
		public short faceId;
		public boolean enabled = true;
	}

	private final List<Friend> friends = new ArrayList<Friend>();
	public ListView list;
	/** The friends page; the troops above the friends, each opening its members. */
	public View contentView;
	public ListView troopList;
	private final List<TroopInfo> troops = new ArrayList<TroopInfo>();
	/** The troop members picked on the member pages, by uin. */
	private final Map<String, ResultRecord> picked = new LinkedHashMap<String, ResultRecord>();
	/** Uins that are already in and can't be picked again (extra PARAM_SELECTED_MEMBERS); null when none. */
	public List<String> selectedMembers;
	public static final String PARAM_SELECTED_MEMBERS = "param_selected_members";
	public TroopMemberListInnerFrame troopFrame;
	private FrameLayout pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.select_member_title);
		selectedMembers = getIntent().getStringArrayListExtra(PARAM_SELECTED_MEMBERS);
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			List l = em.query(Friends.class, false, "groupid>=?", new String[] { "0" }, null, null, "name", null);
			for (int i = 0; l != null && i < l.size(); i++) {
				Friends f = (Friends) l.get(i);
				if (selectedMembers != null && selectedMembers.contains(f.uin)) {
					continue;
				}
				Friend p = new Friend();
				p.uin = f.uin;
				p.faceId = f.faceid;
				p.nick = f.name;
				p.remark = f.remark;
				p.displayName = f.remark != null && f.remark.length() > 0 ? f.remark : f.name != null && f.name.length() > 0 ? f.name : f.uin;
				friends.add(p);
			}
		} finally {
			em.close();
		}
		String[] names = new String[friends.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = friends.get(i).displayName;
		}
		list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
		em = app.getEntityManagerFactory().createEntityManager();
		try {
			List l = em.queryAll(TroopInfo.class);
			troops.addAll(l != null ? l : new ArrayList<TroopInfo>());
		} finally {
			em.close();
		}
		ArrayList<String> troopNames = new ArrayList<String>();
		for (TroopInfo t : troops) {
			troopNames.add(getString(R.string.select_member_troops) + ": " + (t.troopname != null ? t.troopname : t.troopuin));
		}
		troopList = new ListView(this);
		troopList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, troopNames));
		troopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showTroopMembers(troops.get(position));
			}
		});
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		page.addView(troopList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		contentView = page;
		pages = new FrameLayout(this);
		pages.addView(page);
		setContentView(pages);
		setRightButton(R.string.finish, new View.OnClickListener() {
			public void onClick(View v) {
				done();
			}
		});
	}

	/** Shows the members of a troop to pick from, in place of the friends. */
	public void showTroopMembers(TroopInfo troop) {
		if (troopFrame == null) {
			troopFrame = new TroopMemberListInnerFrame(this);
			troopFrame.onCreate(null);
			pages.addView(troopFrame);
		}
		Bundle args = new Bundle();
		args.putString("group_uin", troop.troopuin);
		args.putString("group_name", troop.troopname);
		contentView.setVisibility(View.GONE);
		troopFrame.setVisibility(View.VISIBLE);
		showTitleLoading();
		troopFrame.onStart(args);
	}

	@Override
	public void onBackPressed() {
		if (troopFrame != null && troopFrame.getVisibility() == View.VISIBLE) {
			troopFrame.onStop();
			troopFrame.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			setTitle(R.string.select_member_title);
		} else {
			super.onBackPressed();
		}
	}

	/** The title of a page: its kind and what it lists. */
	public void setTitleInfo(boolean showBack, String kind, String name) {
		setTitle(name != null ? kind + ": " + name : kind);
	}

	/** The picked state changed on another page: the friends are drawn again. */
	public void refreshList() {
		((ArrayAdapter) list.getAdapter()).notifyDataSetChanged();
	}

	public void hideLoading() {
		hideTitleLoading();
	}

	public void hideSoftInput() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	public boolean isSelected(String uin) {
		return picked.containsKey(uin);
	}

	/** Picks a troop member, or drops it when it was picked; whether it is picked now. */
	public boolean toggleSelection(String uin, String memberName, String displayName, int type, String groupUin) {
		if (picked.remove(uin) != null) {
			return false;
		}
		picked.put(uin, new ResultRecord(uin, displayName, 0));
		return true;
	}

	void done() {
		final ArrayList<ResultRecord> picked = new ArrayList<ResultRecord>();
		ArrayList<String> uins = new ArrayList<String>();
		SparseBooleanArray checked = list.getCheckedItemPositions();
		for (int i = 0; i < friends.size(); i++) {
			if (checked.get(i)) {
				picked.add(new ResultRecord(friends.get(i).uin, friends.get(i).displayName, 0));
				uins.add(friends.get(i).uin);
			}
		}
		for (ResultRecord r : this.picked.values()) {
			if (!uins.contains(r.uin)) {
				picked.add(r);
				uins.add(r.uin);
			}
		}
		final Intent data = getIntent();
		int type = data.getIntExtra("param_type", 0);
		if (picked.isEmpty()) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (type == 3000) {
			((DiscussionHandler) app.getBusinessHandler(QQAppInterface.DISCUSSION_HANDLER)).createDiscussion(uins, new DiscussionObserver() {
				protected void onCreateDiscussion(boolean isSuccess, String discussionUin) {
					if (isSuccess) {
						setResult(RESULT_OK, new Intent().putExtra("roomId", discussionUin)
								.putExtra("param_subtype", data.getIntExtra("param_subtype", 0)));
						finish();
					}
				}
			});
		} else if (type == 1) {
			String troop = data.getStringExtra("param_groupcode");
			((FriendListHandler) app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).inviteTroopMembers(troop, uins);
			setResult(RESULT_OK, new Intent().putExtra("uin", troop).putExtra("troop_uin", troop).putExtra("uintype", 1)
					.putExtra("uinname", app.getDisplayName(troop, 1)));
			finish();
		} else {
			setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("result_set", picked));
			finish();
		}
	}
}
