package com.tencent.mobileqq.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.aio.AIOUtils;
import com.tencent.mobileqq.activity.aio.MediaPlayerManager;
import com.tencent.mobileqq.activity.aio.audiopanel.AudioPanelWear;
import com.tencent.mobileqq.activity.aio.ChatItemBuilder;
import com.tencent.mobileqq.activity.aio.ChatItemBuilder$BaseHolder;
import com.tencent.mobileqq.activity.aio.OnLongClickAndTouchListener;
import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.aio.item.BabyOfficialNoticeItemBuilder;
import com.tencent.mobileqq.activity.aio.item.TextItemBuilder;
import com.tencent.mobileqq.activity.aio.item.VideoItemBuilder;
import com.tencent.mobileqq.data.ChatMessage;
import com.tencent.mobileqq.data.MessageForBabyOfficialNotice;
import com.tencent.mobileqq.data.MessageForVideo;
import com.tencent.mobileqq.service.message.MessageRecordFactory;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.dialogutils.QQCustomMenuItem;
import com.tencent.module.event.Event;
import com.tencent.module.event.EventCenter;
import com.tencent.module.event.IObserver;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.MessageRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The chat of a watch chat screen: its session, the message list of its page (the root view
 * ChatActivity hands it: title, list, input bar R.id.cp, the panel over them), the text that the
 * input screen sends back ("IME" events), the voice panel and the chat's other panel. It follows
 * the message store and shows new messages of its chat as they are stored. The kinds of chats
 * (FriendChatPie, TroopChatPie, DiscussChatPie, BabyOfficialChatPie) change the parts they show.
 */
public class BaseChatPie implements Observer, IObserver.main {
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

	/** The event of the input screen: type 1, the text it sends and where it was opened from. */
	public static final String IME_EVENT = "IME";
	public static final int IME_SEND = 1;

	public final QQAppInterface app;
	protected final BaseActivity activity;
	public SessionInfo sessionInfo;
	public final PieController pieController = new PieController();
	public RecordChecker recordChecker;
	/** The chat's action at the top (its settings page). */
	protected View actionView;
	protected View rootView;
	protected TextView titleView;
	protected ListView listView;
	protected ViewGroup panelContainer;
	protected ChatAdapter adapter;
	protected AudioPanelWear audioPanel;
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

	public List<ChatMessage> getMessages() {
		return adapter == null ? new ArrayList<ChatMessage>() : adapter.messages;
	}

	/** Starts the chat of session in rootView (the message page): makes its parts and shows its messages. */
	public void init(SessionInfo session, View rootView) {
		this.sessionInfo = session;
		this.rootView = rootView;
		initUI();
		app.getMessageFacade().addObserver(this);
		app.getMessageFacade().setCurrentChat(session.uin, session.uinType);
		EventCenter.getInstance().addObserver(this, EventCenter.MAIN, IME_EVENT, IME_SEND);
		refresh();
	}

	/** Finds the parts of the page and sets them up. */
	protected void initUI() {
		titleView = (TextView) rootView.findViewById(R.id.chat_title);
		listView = (ListView) rootView.findViewById(R.id.chat_list);
		panelContainer = (ViewGroup) rootView.findViewById(R.id.chat_panel);
		actionView = rootView.findViewById(R.id.chat_action);
		actionView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (activity instanceof ChatActivity) {
					((ChatActivity) activity).showSettings();
				}
			}
		});
		String name = activity.getIntent().getStringExtra("uinname");
		titleView.setText(TextUtils.isEmpty(name) ? ContactUtils.getDisplayName(app, sessionInfo.uin, sessionInfo.uinType) : name);
		adapter = new ChatAdapter();
		listView.setAdapter(adapter);
		rootView.findViewById(R.id.chat_input).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openInput();
			}
		});
		rootView.findViewById(R.id.chat_voice).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showAudioPanel();
			}
		});
		rootView.findViewById(R.id.chat_more).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showControlPanel();
			}
		});
	}

	/** Shows the chat's control frame (ControlTab) in the panel over the list, the input bar hidden; the frame resumes. */
	public void showControlPanel() {
		if (!(activity instanceof ChatActivity)) {
			return;
		}
		ControlTab frame = ((ChatActivity) activity).getControlFrame();
		View control = frame.getContentView();
		panelContainer.removeAllViews();
		if (control.getParent() != null) {
			((ViewGroup) control.getParent()).removeView(control);
		}
		panelContainer.addView(control);
		panelContainer.setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.cp).setVisibility(View.GONE);
		frame.onResume();
	}

	/** Shows the voice panel (AudioPanelWear) over the list. */
	public void showAudioPanel() {
		if (audioPanel == null) {
			audioPanel = new AudioPanelWear(activity, this);
		}
		panelContainer.removeAllViews();
		panelContainer.addView(audioPanel.getContainer());
		panelContainer.setVisibility(View.VISIBLE);
	}

	public AudioPanelWear getAudioPanel() {
		return audioPanel;
	}

	/** Before a recording starts: no voice plays over it. */
	public void prepareRecord() {
		MediaPlayerManager.getInstance(app).stop(false);
	}

	/** The record button is pressed. */
	public void onRecordButtonDown() {
		DataReportUtils.submitReport(app, DataReportUtils.buildAudioReport().setAction("clk_aio_record").build(app));
	}

	public boolean isRecording() {
		return audioPanel != null && audioPanel.isRecording();
	}

	/** Stops the recording (reason: why); what was recorded is handled as the panel's state says. */
	public void stopAudioRecord(int reason) {
		if (audioPanel != null) {
			audioPanel.stopRecord();
		}
	}

	public void releaseAudioRecord(int reason) {
		if (audioPanel != null) {
			audioPanel.release();
		}
	}

	/** The voice panel is done: the list shows again. */
	public void resetAudioPanel() {
		resetPanel();
	}

	/** Sends the voice at path (duration ms). */
	public void sendVoice(String path, int type, int duration, int voiceType, int source, boolean isSend, int extra) {
		ChatActivityFacade.sendVoice(app, sessionInfo, path, duration);
	}

	/** Drops the voice at path. */
	public void cancelVoice(String path, int type, int voiceType) {
		if (path != null) {
			new File(path).delete();
		}
	}

	/** The panel is done with the voice at path: the list shows what became of it. */
	public void onVoiceHandled(String path) {
		refresh();
	}

	/** Opens the input screen for this chat; the text comes back as an IME event. */
	public void openInput() {
		activity.startActivity(new Intent(activity, InputMethodActivity.class).putExtra("src", "aio").putExtra("sessioninfo", sessionInfo));
	}

	public void onEventUIThread(Event event) {
		Object[] params = (Object[]) event.params;
		if (!destroyed && event.type == IME_SEND && params != null && params.length > 1 && "aio".equals(params[0])) {
			String text = (String) params[1];
			if (!TextUtils.isEmpty(text)) {
				sendText(text);
			}
		}
	}

	public void sendText(String text) {
		ChatActivityFacade.sendText(app, sessionInfo, text);
		refresh();
	}

	/** Shows the chat's messages again, the newest at the bottom, and counts them read. */
	public void refresh() {
		List list = app.getMsgProxy().getMessageList(sessionInfo.uin, sessionInfo.uinType);
		List<ChatMessage> messages = new ArrayList<ChatMessage>();
		for (Object o : list) {
			messages.add(toChatMessage((MessageRecord) o));
		}
		adapter.setMessages(messages);
		listView.setSelection(Math.max(0, adapter.getCount() - 1));
		// counting them read tells the store's observers, this pie among them: only when some are unread
		if (app.getMessageFacade().getOrCreateMessage(sessionInfo.uin, sessionInfo.uinType).unReadNum > 0) {
			app.getMessageFacade().markAsRead(sessionInfo.uin, sessionInfo.uinType);
		}
	}

	/** The record as the chat message of its kind. */
	static ChatMessage toChatMessage(MessageRecord r) {
		if (r instanceof ChatMessage) {
			return (ChatMessage) r;
		}
		ChatMessage m = (ChatMessage) MessageRecordFactory.createMessageRecord(r.msgtype);
		m.selfuin = r.selfuin;
		m.frienduin = r.frienduin;
		m.senderuin = r.senderuin;
		m.msg = r.msg;
		m.time = r.time;
		m.isread = r.isread;
		m.issend = r.issend;
		m.istroop = r.istroop;
		m.extraflag = r.extraflag;
		m.msgData = r.msgData;
		m.msgUid = r.msgUid;
		m.msgseq = r.msgseq;
		m.shmsgseq = r.shmsgseq;
		m.uniseq = r.uniseq;
		m.msgId = r.msgId;
		m.parse();
		return m;
	}

	/** The builder of the row of message. */
	protected ChatItemBuilder getItemBuilder(ChatMessage message) {
		if (message instanceof MessageForVideo) {
			return adapter.videoBuilder;
		}
		if (message instanceof MessageForBabyOfficialNotice) {
			if (adapter.noticeBuilder == null) {
				adapter.noticeBuilder = new BabyOfficialNoticeItemBuilder(app, adapter, activity, sessionInfo, this);
			}
			return adapter.noticeBuilder;
		}
		return adapter.textBuilder;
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

	/** Hides the panel over the list; the control frame shown there pauses and the input bar shows again. */
	public void resetPanel() {
		if (activity instanceof ChatActivity) {
			ControlTab frame = ((ChatActivity) activity).getControlFrame();
			if (frame.getContentView().getParent() == panelContainer) {
				frame.onPause();
			}
		}
		rootView.findViewById(R.id.cp).setVisibility(View.VISIBLE);
		panelContainer.removeAllViews();
		panelContainer.setVisibility(View.GONE);
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public void destroy() {
		if (destroyed) {
			return;
		}
		destroyed = true;
		if (audioPanel != null) {
			audioPanel.onDestroy();
		}
		MediaPlayerManager.getInstance(app).stop(false);
		app.getMessageFacade().deleteObserver(this);
		EventCenter.getInstance().removeObserver(this);
		if (sessionInfo != null && sessionInfo.uin.equals(app.getMessageFacade().getCurrentChatUin())) {
			app.getMessageFacade().setCurrentChat(null, -1);
		}
		uiHandler.removeCallbacksAndMessages(null);
	}

	/** The rows of the chat: each message by the builder of its kind; a long press offers the builder's actions. */
	protected class ChatAdapter extends BaseAdapter implements OnLongClickAndTouchListener {
		final List<ChatMessage> messages = new ArrayList<ChatMessage>();
		final TextItemBuilder textBuilder = new TextItemBuilder(app, this, activity, sessionInfo);
		final VideoItemBuilder videoBuilder = new VideoItemBuilder(app, this, activity, sessionInfo);
		BabyOfficialNoticeItemBuilder noticeBuilder;

		void setMessages(List<ChatMessage> list) {
			messages.clear();
			messages.addAll(list);
			notifyDataSetChanged();
		}

		public int getCount() {
			return messages.size();
		}

		public Object getItem(int position) {
			return messages.get(position);
		}

		public long getItemId(int position) {
			return messages.get(position).uniseq;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ChatMessage m = messages.get(position);
			return getItemBuilder(m).getView(position, messages.size(), m, convertView, parent, this);
		}

		public boolean onLongClick(final View v) {
			final ChatItemBuilder$BaseHolder holder = (ChatItemBuilder$BaseHolder) AIOUtils.getHolder(v);
			if (holder == null) {
				return false;
			}
			final ChatItemBuilder builder = getItemBuilder(holder.message);
			final QQCustomMenuItem[] items = builder.getMenuItems(v);
			if (items == null || items.length == 0) {
				return false;
			}
			CharSequence[] titles = new CharSequence[items.length];
			for (int i = 0; i < items.length; i++) {
				titles[i] = items[i].getTitle();
			}
			setSelectedMessage(holder.message);
			new AlertDialog.Builder(activity).setItems(titles, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					builder.onBubbleAction(items[which].getId(), activity, holder.message);
				}
			}).show();
			return true;
		}

		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}
	}
}
