package com.tencent.qqlite.activity.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ChatActivity;
import com.tencent.qqlite.adapter.ContactsSearchResultAdapter;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.Groups;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.search.ContactSearchableDiscussion;
import com.tencent.qqlite.search.ContactSearchableFriend;
import com.tencent.qqlite.search.ContactSearchableTroop;
import com.tencent.qqlite.search.IContactSearchable;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the contacts (friends, discussions, troops) as the user types; a result opens its
 * chat. entrance tells the chat where it was opened from.
 */
public class SearchResultDialog extends Dialog {
	private final Activity activity;
	private final QQAppInterface app;
	private final int entrance;
	private final ContactsSearchResultAdapter adapter;
	private final ListView resultList;
	private final View emptyView;

	public SearchResultDialog(Activity activity, QQAppInterface app, int entrance) {
		super(activity);
		this.activity = activity;
		this.app = app;
		this.entrance = entrance;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_bar_dialog);
		adapter = new ContactsSearchResultAdapter(app, activity, buildContacts());
		resultList = (ListView) findViewById(R.id.serachResultListView);
		resultList.setAdapter(adapter);
		emptyView = findViewById(R.id.serachEmptyLayout);
		final EditText input = (EditText) findViewById(R.id.searchEditText);
		input.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				search(s.toString());
			}
		});
		findViewById(R.id.clearSearch).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				input.setText("");
			}
		});
		findViewById(R.id.cancelSearchBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openChat((IContactSearchable) adapter.getItem(position));
			}
		});
		search("");
	}

	/** The friends of every friend group, the discussions and the troops. */
	private List buildContacts() {
		FriendManager fm = (FriendManager) app.getManager("FRIEND_MANAGER");
		List contacts = new ArrayList();
		for (Object g : fm.getGroups()) {
			Groups group = (Groups) g;
			if (group.group_id == -1003 || group.group_id == -1004) {
				continue;
			}
			List friends = fm.getGroupEntities(String.valueOf(group.group_id));
			for (int i = 0; friends != null && i < friends.size(); i++) {
				if (friends.get(i) instanceof Friends) {
					contacts.add(new ContactSearchableFriend(activity, app, (Friends) friends.get(i), group.group_name, 131072L));
				}
			}
		}
		List discussions = fm.getGroupEntities("-1004");
		for (int i = 0; discussions != null && i < discussions.size(); i++) {
			DiscussionInfo d = (DiscussionInfo) discussions.get(i);
			int members = fm.getDiscussionMemberCount(d.uin);
			contacts.add(new ContactSearchableDiscussion(activity, app, d, members, 65536L));
		}
		List troops = fm.getGroupEntities("-1003");
		for (int i = 0; troops != null && i < troops.size(); i++) {
			contacts.add(new ContactSearchableTroop(activity, app, (TroopInfo) troops.get(i), 0L));
		}
		return contacts;
	}

	/** Shows the contacts that keyword matches; an empty keyword shows none. */
	void search(String keyword) {
		boolean any = keyword.trim().length() > 0;
		resultList.setVisibility(any ? View.VISIBLE : View.GONE);
		if (any) {
			adapter.search(keyword);
		}
		emptyView.setVisibility(any && adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	protected void openChat(IContactSearchable contact) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("uin", contact.getUin()).putExtra("uintype", contact.getUinType())
				.putExtra("uinname", contact.getTitle().toString()).putExtra("entrance", entrance);
		activity.startActivity(intent);
		dismiss();
	}
}
