package com.tencent.mobileqq.activity;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.util.Observable;
import java.util.Observer;

/**
 * The chat of a watch chat screen: its session, the message list of its page (the root view
 * ChatActivity hands it), the input and voice parts, and the panels over the list. It follows the
 * message store and shows new messages of its chat as they are stored. The kinds of chats
 * (FriendChatPie, TroopChatPie, DiscussChatPie, BabyOfficialChatPie) change the parts they show.
 */
public class BaseChatPie implements Observer {
	/** Which kind of chat the pie is, for the parts and reports that differ (e.g. 305 the official notices). */
	public static class PieController {
		private int pieType;

		public void setPieType(int type) {
			pieType = type;
		}

		public int getPieType() {
			return pieType;
		}
	}

	/** Whether a voice may be recorded now. */
	public interface RecordChecker {
		boolean canRecord();
	}

	public final QQAppInterface app;
	protected final BaseActivity activity;
	public SessionInfo sessionInfo;
	public final PieController pieController = new PieController();
	public RecordChecker recordChecker;
	/** The row of the chat's action buttons under the list. */
	protected View actionView;
	protected View rootView;
	protected ListView listView;
	protected ViewGroup panelContainer;
	protected final Handler uiHandler = new Handler(Looper.getMainLooper());
	protected boolean selectMode;
	protected ChatMessage selectedMessage;
	private boolean destroyed;

	public BaseChatPie(QQAppInterface app, BaseActivity activity) {
		this.app = app;
		this.activity = activity;
	}

	public BaseActivity getActivity() {
		return activity;
	}

	public SessionInfo getSessionInfo() {
		return sessionInfo;
	}

	public View getRootView() {
		return rootView;
	}

	public ViewGroup getPanelContainer() {
		return panelContainer;
	}

	/** Starts the chat of session in rootView (the message page): makes its parts and shows its messages. */
	public void init(SessionInfo session, View rootView) {
		this.sessionInfo = session;
		this.rootView = rootView;
		initUI();
		app.getMessageFacade().addObserver(this);
		app.getMessageFacade().setCurrentChat(session.uin, session.uinType);
		refresh();
	}

	/** Finds the parts of the page. */
	protected void initUI() {
	}

	/** Shows the chat's messages again. */
	public void refresh() {
	}

	/** A message was stored: one of this chat shows. */
	public void update(Observable observable, Object data) {
		if (data instanceof MessageRecord) {
			MessageRecord r = (MessageRecord) data;
			if (sessionInfo != null && r.istroop == sessionInfo.uinType && sessionInfo.uin.equals(r.frienduin)) {
				uiHandler.post(new Runnable() {
					public void run() {
						if (!destroyed) {
							refresh();
						}
					}
				});
			}
		}
	}

	public void setSelectMode(boolean select) {
		selectMode = select;
	}

	public void setSelectedMessage(ChatMessage message) {
		selectedMessage = message;
	}

	/** Hides the panel over the list. */
	public void resetPanel() {
	}

	public void destroy() {
		destroyed = true;
		app.getMessageFacade().deleteObserver(this);
		if (sessionInfo != null && sessionInfo.uin.equals(app.getMessageFacade().getCurrentChatUin())) {
			app.getMessageFacade().setCurrentChat(null, -1);
		}
		uiHandler.removeCallbacksAndMessages(null);
	}
}
