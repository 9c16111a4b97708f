package com.tencent.qqlite.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.tencent.qqlite.R;
import com.tencent.qqlite.adapter.ContactsAdapter;
import com.tencent.qqlite.app.DiscussionObserver;
import com.tencent.qqlite.app.Frame;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.PublicAccountInfo;
import com.tencent.qqlite.data.TroopInfo;

/**
 * The contacts tab: troops, discussions and the friend groups in one expandable list; a contact
 * opens its chat. The list follows the friend, troop and discussion updates, and message 1003 to
 * the tab's handler reloads it.
 */
public class Contacts extends Frame {
	public static final int MSG_REFRESH_LIST = 1003;
	/** How often the troop search was opened from the contact lists. */
	public static int sSearchClickCount;

	/** Takes the groups and the rows of each (by group position) once a contact list is loaded. */
	public interface onLoadFinishCallback {
		void onLoadFinish(java.util.List groups, android.util.SparseArray children);

		/** Whether the loaded list has no row; a list that shows nothing else for it needs not hear it. */
		default void setEmpty(boolean empty) {
		}
	}
	public ExpandableListView listView;
	public ContactsAdapter adapter;

	public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (msg.what == MSG_REFRESH_LIST) {
				refreshList(ContactsAdapter.REFRESH_ITEM_ALL);
			}
		}
	};

	private final FriendListObserver friendListObserver = new FriendListObserver() {
		protected void onUpdateFriendList(boolean isSuccess, boolean isComplete) {
			refreshList(ContactsAdapter.REFRESH_ITEM_BUDDY_LIST);
		}

		protected void onUpdateFriendInfo(String uin, boolean isSuccess) {
			refreshList(ContactsAdapter.REFRESH_ITEM_BUDDY_LIST);
		}

		protected void onUpdateOnlineFriend(boolean isSuccess, String[] uins) {
			refreshList(ContactsAdapter.REFRESH_ITEM_BUDDY_LIST);
		}

		protected void onUpdateTroopList(boolean isSuccess) {
			refreshList(ContactsAdapter.REFRESH_ITEM_TROOP_LIST);
		}

		protected void onUpdateDiscussion(boolean isSuccess) {
			refreshList(ContactsAdapter.REFRESH_ITEM_DISCUSSION_LIST);
		}
	};

	private final DiscussionObserver discussionObserver = new DiscussionObserver() {
		protected void onUpdateDiscussionList(boolean isSuccess) {
			refreshList(ContactsAdapter.REFRESH_ITEM_DISCUSSION_LIST);
		}

		protected void onChangeDiscussionName(boolean isSuccess, String discussionUin, String name) {
			refreshList(ContactsAdapter.REFRESH_ITEM_DISCUSSION_LIST);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.contacts, null);
	}

	@Override
	public void onInit() {
		listView = (ExpandableListView) findViewById(R.id.contacts_list);
		adapter = new ContactsAdapter(getActivity(), app);
		listView.setAdapter(adapter);
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {
				return openChat(adapter.getChild(group, child));
			}
		});
	}

	@Override
	public void registerObservers() {
		app.addObserver(friendListObserver);
		app.addObserver(discussionObserver);
		app.setHandler(Contacts.class, uiHandler);
	}

	@Override
	protected void onResume(boolean shown) {
		refreshList(ContactsAdapter.REFRESH_ITEM_ALL);
	}

	@Override
	protected void onAccountChanged() {
		app.removeObserver(friendListObserver);
		app.removeObserver(discussionObserver);
		super.onAccountChanged();
		adapter = new ContactsAdapter(getActivity(), app);
		listView.setAdapter(adapter);
		registerObservers();
	}

	@Override
	protected void cleanup() {
		uiHandler.removeCallbacksAndMessages(null);
		app.removeObserver(friendListObserver);
		app.removeObserver(discussionObserver);
		if (app.getHandler(Contacts.class) == uiHandler) {
			app.removeHandler(Contacts.class);
		}
	}

	/** Reloads the sections of flags (ContactsAdapter.REFRESH_ITEM_*). */
	public void refreshList(int flags) {
		if (adapter != null) {
			adapter.refreshItems(flags);
		}
	}

	/** Opens the chat with a contact of the list: a troop, a discussion, a friend or a public account. */
	boolean openChat(Object contact) {
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		if (contact instanceof TroopInfo) {
			TroopInfo troop = (TroopInfo) contact;
			intent.putExtra("uin", troop.troopuin).putExtra("troop_uin", troop.troopcode).putExtra("uintype", 1)
					.putExtra("uinname", troop.troopname);
		} else if (contact instanceof DiscussionInfo) {
			DiscussionInfo discussion = (DiscussionInfo) contact;
			intent.putExtra("uin", discussion.uin).putExtra("uintype", 3000).putExtra("uinname", discussion.discussionName);
		} else if (contact instanceof Friends) {
			Friends friend = (Friends) contact;
			intent.putExtra("uin", friend.uin).putExtra("uintype", 0).putExtra("uinname", app.getFriendDisplayName(friend));
		} else if (contact instanceof PublicAccountInfo) {
			PublicAccountInfo account = (PublicAccountInfo) contact;
			intent.putExtra("uin", String.valueOf(account.uin)).putExtra("uintype", 1008).putExtra("uinname", account.name);
		} else {
			return false;
		}
		startActivity(intent);
		return true;
	}
}
