/*
 * Shows the box of conversations kept under SAME_STATE_BOX_UIN with type 1009 and opens a chat
 * from it. queryCursor fetches the box rows, RecentCursorAdapter displays them, and
 * refreshViewState picks the list or the empty view from the row count. The activity listens to
 * the message facade as an Observer and registers friendObserver; onCreate registers both and
 * onDestroy removes both, and onDestroy also closes the cursor.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qqlite.activity.ProfileActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.tencent.mobileqq.R;
import com.tencent.mobileqq.app.AppConstants;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.RecentUser;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.widget.SlipLimitedListView;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import unnamed.RecentCursorAdapter;
import unnamed.RefreshRunnable;
import unnamed.SlideListener;
import unnamed.SpaceFriendObserver;
import unnamed.SpaceGateClickListener;
import unnamed.SpaceGateHandler;

public class SpaceGateActivity extends IphoneTitleBarActivity implements Observer, View.OnClickListener {
	/**
	 * View modes for setViewMode; passing MAIN_VIEW_TYPE_TUTORIAL hides both the list and the
	 * empty view.
	 */
	private final static int MAIN_VIEW_TYPE_LIST = 1;
	private final static int MAIN_VIEW_TYPE_EMPTY = MAIN_VIEW_TYPE_LIST + 1;
	private final static int MAIN_VIEW_TYPE_TUTORIAL = MAIN_VIEW_TYPE_EMPTY + 1;
	/**
	 * The box query result; refreshViewState reads its count, and this activity closes it in
	 * onDestroy.
	 */
	private Cursor cursor;
	private View emptyView;
	public RecentCursorAdapter adapter;
	public FriendListHandler friendListHandler;
	public SlipLimitedListView listView;
	public Handler handler = new SpaceGateHandler(this);
	public View.OnClickListener clickListener = new SpaceGateClickListener(this);

	private FriendListObserver friendObserver = new SpaceFriendObserver(this);
	public String currentUin;
	public Map extraInfo;

	public String nickname;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(2130903430);
		friendListHandler = (FriendListHandler) this.app
				.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
		addObserver(friendObserver);
		// The cursor must exist before initListView builds the adapter on it and refreshViewState
		// reads its count.
		cursor = queryCursor();
		this.extraInfo = new HashMap();
		super.setTitle(2131493703);
		initListView();
		refreshViewState();
		app.getMessageFacade().addObserver(this);

	}

	private void initListView() {
		emptyView = findViewById(R.id.spacegate_empty);

		adapter = new RecentCursorAdapter(this, cursor);

		listView = (SlipLimitedListView) findViewById(R.id.spacegate_list);
		listView.setAdapter(adapter);
		listView.setOnSlideListener(new SlideListener(this));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Gives the adapter a fresh query without touching the cursor field or the view mode.
		adapter.updateCursor(queryCursor());
	}

	@Override
	protected void onDataChanged(int i) {
		// The field is replaced before refreshViewState so the list/empty choice uses the new row
		// count.
		cursor = queryCursor();
		adapter.updateCursor(cursor);
		refreshViewState();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (!cursor.isClosed())
			cursor.close();
		app.getMessageFacade().deleteObserver(this);
		removeObserver(friendObserver);
	}

	@Override
	public void update(Observable observable, Object data) {
		// 1009 is the conversation type of the same-state box
		if ((data instanceof MessageRecord)) {
			MessageRecord msg = (MessageRecord) data;
			if (msg.istroop == 1009)
				updateUnreadNumber(0);
			runOnUiThread(new RefreshRunnable(this));

		} else if (data instanceof RecentUser) {
			RecentUser user = (RecentUser) data;
			if (user.type == 1009) {
				updateUnreadNumber(0);
				return;
			}
		}
	}

	private void setViewMode(int i) {
		// Both views are hidden first, so at most one is visible afterwards.
		listView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		switch (i) {
		case MAIN_VIEW_TYPE_LIST:
			listView.setVisibility(View.VISIBLE);
			break;
		case MAIN_VIEW_TYPE_EMPTY:
			emptyView.setVisibility(View.VISIBLE);
			break;
		}
	}

	private void refreshViewState() {
		if (cursor.getCount() == 0)
			setViewMode(MAIN_VIEW_TYPE_EMPTY);
		else
			setViewMode(MAIN_VIEW_TYPE_LIST);
	}

	@Override
	public void onClick(View view) {
		// The clicked view carries its AllInOne under this tag key, and the friend lookup runs
		// before the id check.
		ProfileActivity.AllInOne allInOne = (ProfileActivity.AllInOne) view
				.getTag(2130838355);
		boolean isFriend = ((FriendManager) this.app
				.getManager(8))
				.isFriend(allInOne.uin);
		switch (view.getId()) {
		case 2131296974:
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("uin", allInOne.uin);
			// Friends are chatted as type 0; anyone else stays in the box's type 1009.
			if (isFriend)
				intent.putExtra("uintype", 0);
			else
				intent.putExtra("uintype", 1009);

			intent.putExtra("uinname", allInOne.nickname);
			startActivity(intent);
		}
	}

	public final void clearRecentUser() {
		// The unread count is read before markRead, which would otherwise zero it. The method
		// relies on currentUin and nickname having been set by the caller.
		int count = this.app.getMessageFacade().getUnreadCount(this.currentUin,
				1009);

		this.app.getMessageFacade().markRead(this.currentUin, 1009);
		this.app.getMessageFacade().removeFromBox(AppConstants.SAME_STATE_BOX_UIN,
				1009, this.currentUin, this.nickname);

		// The unread number is reset here only when the conversation already had no unread
		// messages.
		if (count == 0) {
			updateUnreadNumber(0);
			return;
		}
	}

	private Cursor queryCursor() {
		// Each call returns a new cursor, and the caller must close it.
		return app.getMessageProxy().queryBox(AppConstants.SAME_STATE_BOX_UIN,
				1009);
	}
}
