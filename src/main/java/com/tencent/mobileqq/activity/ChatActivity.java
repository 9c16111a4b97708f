package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.aio.rebuild.DiscussChatPie;
import com.tencent.mobileqq.activity.aio.rebuild.FriendChatPie;
import com.tencent.mobileqq.activity.aio.rebuild.TroopChatPie;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ProfileActivity;
import com.tencent.qqlite.app.FrameActivity;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * The watch's chat screen, opened with the chat's "uin", "uintype" (0 friend, 1 troop, 3000
 * discussion, others temporary chats), "troop_uin" and "uinname": a pager of the chat's pages
 * (frames), which take the chat from its chat pie (getChatPie).
 */
public class ChatActivity extends FrameActivity {
	protected BaseChatPie chatPie;
	protected SessionInfo sessionInfo;

	/** Opens the chat with the person of the card, of the chat type the card implies. */
	public static void startChat(Activity activity, QQAppInterface app, ProfileActivity.AllInOne allInOne) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("uin", allInOne.uin);
		intent.putExtra("uintype", ProfileCardUtil.getUinType(allInOne));
		intent.putExtra("uinname", allInOne.getDisplayName());
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public BaseChatPie getChatPie() {
		return chatPie;
	}

	/** The chat that the intent names. */
	static SessionInfo readSession(Intent intent, String selfUin) {
		SessionInfo s = new SessionInfo(intent.getStringExtra("uin"), intent.getIntExtra("uintype", 0), intent.getStringExtra("troop_uin"));
		s.troopCode = intent.hasExtra("troop_code") ? intent.getStringExtra("troop_code") : s.troopUin;
		s.selfUin = selfUin;
		s.sourceEntrance = intent.getIntExtra("entrance", 0);
		return s;
	}

	/** The chat pie of the kind of chat. */
	protected BaseChatPie createChatPie(SessionInfo session) {
		switch (session.uinType) {
		case 1:
			return new TroopChatPie(app, this);
		case 3000:
			return new DiscussChatPie(app, this);
		default:
			return new FriendChatPie(app, this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sessionInfo = readSession(getIntent(), app == null ? null : app.getCurrentAccountUin());
		if (app == null || sessionInfo.uin == null) {
			finish();
			return;
		}
		chatPie = createChatPie(sessionInfo);
		setContentView(R.layout.watch_chat);
		chatPie.init(sessionInfo, findViewById(R.id.viewPager));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (chatPie != null) {
			chatPie.destroy();
		}
	}
}
