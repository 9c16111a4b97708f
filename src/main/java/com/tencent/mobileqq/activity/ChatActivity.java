package com.tencent.mobileqq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.aio.rebuild.BabyOfficialChatPie;
import com.tencent.mobileqq.activity.aio.rebuild.DiscussChatPie;
import com.tencent.mobileqq.activity.aio.rebuild.FriendChatPie;
import com.tencent.mobileqq.activity.aio.rebuild.TroopChatPie;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ProfileActivity;
import com.tencent.qqlite.app.FrameActivity;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * The watch's chat screen, opened with the chat's "uin", "uintype" (0 friend, 1 troop, 3000
 * discussion, 1008 the official account's notices, others temporary chats), "troop_uin" and "uinname": a pager of the chat's pages
 * (frames), which take the chat from its chat pie (getChatPie). The first page (ChatTab) is the
 * message list that the chat pie runs.
 */
public class ChatActivity extends FrameActivity {
	public static final int TAB_CHAT = 0;
	/** The chat's settings page (a troop's: TroopSettingTab, a friend's: FriendSettingTab, a stranger's: StrangerSettingTab), the pager's page after the messages. */
	public static final int TAB_SETTING = 1;
	/**
	 * The control frame (hot pictures, favourite emoticons, album, avatar, quick actions), after the
	 * pages: shown in the chat's panel.
	 */
	protected int controlIndex;
	/** The pages of the pager (the frames after them are shown in the chat's panel). */
	protected int pageCount;
	protected BaseChatPie chatPie;
	protected SessionInfo sessionInfo;
	/**
	 * The chat's handler (app.getHandler(ChatActivity.class)): MSG_CLOSE_CHAT with a uin (the
	 * friend deleted on the settings page) closes the chat with that uin.
	 */
	public static final int MSG_CLOSE_CHAT = 16711681;
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_CLOSE_CHAT && sessionInfo != null && sessionInfo.uin.equals(msg.obj)) {
				finish();
			}
		}
	};

	/** Opens the chat with the person of the card, of the chat type the card implies. */
	public static void startChat(Activity activity, QQAppInterface app, ProfileActivity.AllInOne allInOne) {
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("uin", allInOne.uin);
		intent.putExtra("uintype", ProfileCardUtil.getUinType(allInOne));
		// a card without a name (the contact search's) takes the contact's name, as the chat does without one
		String name = allInOne.getDisplayName();
		intent.putExtra("uinname", allInOne.uin.equals(name) ? ContactUtils.getDisplayName(app, allInOne.uin, ProfileCardUtil.getUinType(allInOne)) : name);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public BaseChatPie getChatPie() {
		return chatPie;
	}

	/** The control frame, which the chat's more button shows in its panel. */
	public ControlTab getControlFrame() {
		return (ControlTab) getFrame(controlIndex);
	}

	/** The chat that the intent names. */
	static SessionInfo readSession(Intent intent, String selfUin) {
		SessionInfo session = new SessionInfo(intent.getStringExtra("uin"), intent.getIntExtra("uintype", 0), intent.getStringExtra("troop_uin"));
		session.troopCode = intent.hasExtra("troop_code") ? intent.getStringExtra("troop_code") : session.troopUin;
		session.selfUin = selfUin;
		session.sourceEntrance = intent.getIntExtra("entrance", 0);
		return session;
	}

	/** The chat pie of the kind of chat. */
	protected BaseChatPie createChatPie(SessionInfo session) {
		switch (session.uinType) {
		case 1:
			return new TroopChatPie(app, this);
		case 3000:
			return new DiscussChatPie(app, this);
		case 1008:
			// the watch's official account: its notices
			return new BabyOfficialChatPie(app, this);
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
		app.setHandler(ChatActivity.class, handler);
		chatPie = createChatPie(sessionInfo);
		setContentView(R.layout.watch_chat);
		addTab(TAB_CHAT, ChatTab.class, null);
		if (sessionInfo.uinType == 1) {
			addTab(TAB_SETTING, com.tencent.mobileqq.activity.troop.setting.TroopSettingTab.class, null);
		} else if (ChatActivityUtils.isStrangerSession(app, sessionInfo)) {
			addTab(TAB_SETTING, StrangerSettingTab.class, null);
		} else if (sessionInfo.uinType == 0) {
			addTab(TAB_SETTING, FriendSettingTab.class, null);
		}
		pageCount = getFrameCount();
		controlIndex = pageCount;
		addTab(controlIndex, ControlTab.class, null);
		// a picture forwarded to this chat (forward_type 1, "forward_filepath", as PhotoUtils.forwardPhoto opens it) is sent once
		if (getIntent().getIntExtra("forward_type", -1) == 1 && getIntent().hasExtra("forward_filepath")) {
			ChatActivityFacade.sendPicture(app, sessionInfo, getIntent().getStringExtra("forward_filepath"));
			getIntent().removeExtra("forward_filepath");
		}
		chatPie.init(sessionInfo, getFrame(TAB_CHAT).getContentView());
		tabManager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageCount;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = getFrame(position).getContentView();
				if (view.getParent() == null) {
					container.addView(view);
				}
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// a page shown resumes and the one left pauses: a troop's settings page builds itself when shown
		tabManager.setOnPageChangeListener(new com.android.internal.widget.ViewPager.SimpleOnPageChangeListener() {
			private int shown = TAB_CHAT;

			@Override
			public void onPageSelected(int position) {
				showFrame(getFrame(shown), getFrame(position));
				shown = position;
			}
		});
	}

	/** The chat's action: its settings page. */
	public void showSettings() {
		if (pageCount > TAB_SETTING) {
			tabManager.setCurrentItem(TAB_SETTING);
		}
	}

	/** The control frame while the chat's panel shows it (showControlPanel), else null. */
	private ControlTab shownControlFrame() {
		ViewGroup panel = chatPie == null ? null : chatPie.getPanelContainer();
		return panel != null && panel.getChildCount() > 0 && getControlFrame().getContentView().getParent() == panel ? getControlFrame() : null;
	}

	/** The control frame shown in the chat's panel resumes with the chat, as showControlPanel resumes it. */
	@Override
	protected void onResume() {
		super.onResume();
		ControlTab control = shownControlFrame();
		if (control != null) {
			control.onResume();
		}
	}

	/** The control frame shown in the chat's panel pauses with the chat, as resetPanel pauses it. */
	@Override
	protected void onPause() {
		super.onPause();
		ControlTab control = shownControlFrame();
		if (control != null) {
			control.onPause();
		}
	}

	@Override
	protected void onDestroy() {
		if (app != null && app.getHandler(ChatActivity.class) == handler) {
			app.removeHandler(ChatActivity.class);
		}
		super.onDestroy();
	}
}
