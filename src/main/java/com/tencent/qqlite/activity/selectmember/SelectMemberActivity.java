package com.tencent.qqlite.activity.selectmember;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tencent.mobileqq.activity.selectmember.ResultRecord;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.DiscussionHandler;
import com.tencent.qqlite.app.DiscussionObserver;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.persistence.EntityManager;

/**
 * Picks friends of the account. "done" with "param_type" 3000 creates a discussion of them through
 * the discussion handler and answers its uin as "roomId" (the caller opens its chat); with type 1
 * invites them to the troop "param_groupcode" and answers the troop's chat; else it gives them back
 * as "result_set" (ResultRecord, chat type 0). Each answer comes with RESULT_OK.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.select_member_title);
		EntityManager em = app.getEntityManagerFactory().createEntityManager();
		try {
			List l = em.query(Friends.class, false, "groupid>=?", new String[] { "0" }, null, null, "name", null);
			for (int i = 0; l != null && i < l.size(); i++) {
				Friends f = (Friends) l.get(i);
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
		setContentView(list);
		setRightButton(R.string.finish, new View.OnClickListener() {
			public void onClick(View v) {
				done();
			}
		});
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
		final Intent data = getIntent();
		int type = data.getIntExtra("param_type", 0);
		if (picked.isEmpty()) {
			setResult(RESULT_CANCELED);
			finish();
		} else if (type == 3000) {
			((DiscussionHandler) app.getBusinessHandler(7)).createDiscussion(uins, new DiscussionObserver() {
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
			((FriendListHandler) app.getBusinessHandler(2)).inviteTroopMembers(troop, uins);
			setResult(RESULT_OK, new Intent().putExtra("uin", troop).putExtra("troop_uin", troop).putExtra("uintype", 1)
					.putExtra("uinname", app.getDisplayName(troop, 1)));
			finish();
		} else {
			setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("result_set", picked));
			finish();
		}
	}
}
