package com.tencent.qqlite.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.photo.ImageInfo;
import com.tencent.qqlite.activity.photo.PhotoListActivity;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQMessageFacade;
import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.emoticonview.EmoticonPanel;
import com.tencent.qqlite.emoticonview.EmoticonPanelInfo;
import com.tencent.qqlite.emoticonview.EmoticonTabs;
import com.tencent.qqlite.emoticonview.PicEmoticonPanelInfo;
import com.tencent.qqlite.model.EmoticonManager;
import com.tencent.qqlite.filemanager.activity.FMActivity;
import com.tencent.qqlite.filemanager.activity.FileViewerActivity;
import com.tencent.qqlite.filemanager.activity.OnlineFileSessionActivity;
import com.tencent.qqlite.filemanager.core.OnlineFileSessionMgrCenter;
import com.tencent.qqlite.filemanager.data.FMConstants;
import com.tencent.qqlite.filemanager.data.FMConstants$OfflineFileInfo;
import com.tencent.qqlite.filemanager.data.FMConstants$VelneLiaFileInfo;
import com.tencent.qqlite.filemanager.data.FMDataCache;
import com.tencent.qqlite.filemanager.data.FileInfo;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.filemanager.data.ForwardFileInfo;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.service.MobileQQService;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.BaseTransProcessor;
import com.tencent.qqlite.transfile.BuddyTransfileProcessor;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.transfile.group.DiscussionTransFileProcessor;
import com.tencent.qqlite.transfile.group.GroupTransFileProcessor;
import com.tencent.qqlite.utils.AlbumConstants;
import com.tencent.widget.ActionSheet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import unnamed.ChatViewHolder;

/**
 * The chat with one friend, troop or discussion (extras uin, uintype, uinname, troop_uin): the
 * messages of the conversation in ChatAdapter, an input and a send button that sends the text
 * through the message handler. The title's right button opens the chat's options.
 */
public class ChatActivity extends IphoneTitleBarActivity implements Observer {
	/** Messages closer than this (seconds) to the last shown time show none. */
	private static final long TIME_GAP = 300;
	private static final int REQUEST_OPTION = 2000, REQUEST_FILE = 2001;
	/** The map, opened to pick a place to send. */
	private static final int REQUEST_LOCATION = 2002;
	public String currentUin, troopUin, friendName;
	public int chatType;
	/** For each row of the cursor, the time shown above it (seconds), 0 for none. */
	public long[] msgTimes = new long[0];
	public long playingMsgId = -1, specialMsgId = -1;
	/** The "NAR<uin>," marks of the friends whose auto replies are not to be answered. */
	public String noAutoReplyText = "";
	public boolean reuploadPending;
	/** The ids of the image messages still being sent. */
	public final Set pendingImages = new HashSet();
	public ListView listView;
	public EditText input;
	public ChatAdapter adapter;
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	public final ChatTouchListener chatTouchListener = new ChatTouchListener();

	/** The avatar of a message opens the options of the chat. */
	public final View.OnClickListener actionClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			openOptions();
		}
	};

	/** The fail mark of a message sends its text, or its picture, again. */
	public final View.OnClickListener confirmClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			ChatViewHolder holder = (ChatViewHolder) v.getTag();
			if (holder != null && holder.msgContent != null) {
				app.getMessageFacade().removeMessage(currentUin, chatType, holder.msgId);
				if (holder.msgType == -2000) {
					sendPictures(Collections.singletonList(holder.filePath));
				} else {
					sendText(holder.msgContent);
				}
			}
		}
	};

	/** A message that links somewhere opens its link; a file message opens its file in the file viewer. */
	public final View.OnClickListener dialogClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Object tag = v.getTag();
			ChatViewHolder holder = tag instanceof ChatViewHolder ? (ChatViewHolder) tag : null;
			FileManagerEntity file = holder == null ? null : app.getFileManagerDataCenter().getEntity(holder.uniseq, holder.friendUin, holder.troopType);
			if (file != null) {
				openFileViewer(file);
				return;
			}
			String link = holder == null ? null : !TextUtils.isEmpty(holder.actionUrl) ? holder.actionUrl : holder.url;
			if (!TextUtils.isEmpty(link)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
			} else if (holder != null && holder.layoutType == -2 && holder.latitude != null) {
				// a location message shows its place on the map
				startActivity(new Intent(ChatActivity.this, QQMapActivity.class).putExtra("uin", app.getCurrentAccountUin())
						.putExtra("lat", holder.latitude).putExtra("lon", holder.longitude).putExtra("loc", holder.placeName)
						.putExtra("url", holder.filePath).putExtra("leftViewText", friendName));
			}
		}
	};

	/** A link in a message's text: the menu of the message it is in. */
	public final View.OnClickListener menuClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
				if (p.getTag() instanceof ChatViewHolder) {
					showMessageMenu((ChatViewHolder) p.getTag());
					return;
				}
			}
		}
	};

	/** The touch and the long press on a message bubble: the long press opens the message's menu. */
	public class ChatTouchListener implements View.OnTouchListener, View.OnLongClickListener {
		public boolean onTouch(View v, MotionEvent event) {
			return false;
		}

		public boolean onLongClick(View v) {
			if (!(v.getTag() instanceof ChatViewHolder)) {
				return false;
			}
			showMessageMenu((ChatViewHolder) v.getTag());
			return true;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity);
		listView = (ListView) findViewById(R.id.chat_list);
		input = (EditText) findViewById(R.id.chat_input);
		findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String text = input.getText().toString();
				// a face (char 20 and its position char) counts, though trim() takes those chars for blanks
				if (text.trim().length() > 0 || text.indexOf('\u0014') >= 0) {
					sendText(text);
					input.setText("");
				}
			}
		});
		findViewById(R.id.chat_pic).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openAlbum();
			}
		});
		findViewById(R.id.chat_file).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				openFileManager();
			}
		});
		findViewById(R.id.chat_location).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(ChatActivity.this, QQMapActivity.class).putExtra("uin", app.getCurrentAccountUin())
						.putExtra("leftViewText", friendName), REQUEST_LOCATION);
			}
		});
		findViewById(R.id.chat_face).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleEmoticonPanel();
			}
		});
		setRightButton(R.string.chat_option, new View.OnClickListener() {
			public void onClick(View v) {
				openOptions();
			}
		});
		readIntent(getIntent());
		app.getMessageFacade().addObserver(this);
		addObserver(onlineFileObserver);
	}

	/** A file that the friend's PC offers online opens the list of its offers (OnlineFileSessionActivity). */
	private final MessageObserver onlineFileObserver = new MessageObserver() {
		protected void onStatusDetail(boolean isSuccess, String uin, int event, String fileName) {
			if (event == OnlineFileSessionMgrCenter.ONLINEFILE_EVENT_REQUEST_COME && chatType == 0 && uin != null && uin.equals(currentUin)) {
				startActivity(new Intent(ChatActivity.this, OnlineFileSessionActivity.class).putExtra("uin", uin).putExtra("nick", friendName));
			}
		}
	};

	private void readIntent(Intent intent) {
		currentUin = intent.getStringExtra("uin");
		chatType = intent.getIntExtra("uintype", 0);
		troopUin = intent.getStringExtra("troop_uin");
		friendName = intent.getStringExtra("uinname");
		if (friendName == null) {
			friendName = app.getDisplayName(currentUin, chatType);
		}
		setTitle(friendName);
		// files go to friends only, as the forward screens offer them
		findViewById(R.id.chat_file).setVisibility(chatType == 0 ? View.VISIBLE : View.GONE);
		Cursor cursor = app.getMsgProxy().getMsgCursor(currentUin, chatType);
		computeTimes(cursor);
		if (adapter == null) {
			adapter = new ChatAdapter(this, this, cursor);
			listView.setAdapter(adapter);
		} else {
			adapter.changeCursor(cursor);
		}
		listView.setSelection(Math.max(0, listView.getCount() - 1));
		// A text picked for forwarding (forward_type -1) is sent to this chat once.
		String forward = intent.getStringExtra("forward_text");
		if (intent.getIntExtra("forward_type", 0) == -1 && forward != null) {
			intent.removeExtra("forward_text");
			sendText(forward);
		}
		// A picture picked for forwarding (forward_type 1, "forward_filepath"; several in "forward_filepaths") is sent once.
		ArrayList<String> forwardPics = intent.getStringArrayListExtra("forward_filepaths");
		String forwardPic = intent.getStringExtra("forward_filepath");
		if (forwardPics != null && intent.getIntExtra("forward_type", -1) != 0 || (intent.getIntExtra("forward_type", 0) == 1 && forwardPic != null)) {
			intent.removeExtra("forward_filepaths");
			intent.removeExtra("forward_filepath");
			sendPictures(forwardPics != null ? forwardPics : Collections.singletonList(forwardPic));
		}
		// A file of the file manager picked for forwarding (forward_type 0, "fileinfo") is sent to this chat once.
		ForwardFileInfo file = intent.getParcelableExtra(FMConstants.STRING_FORWARD_FILEINFO);
		if (intent.getIntExtra("forward_type", -1) == 0 && file != null) {
			intent.removeExtra(FMConstants.STRING_FORWARD_FILEINFO);
			sendForwardedFile(file);
		} else if (intent.getIntExtra("forward_type", -1) == 0 && (forwardPic != null || forwardPics != null)) {
			// files shared by another app (ForwardRecentActivity, "forward_filepath"; several in "forward_filepaths") go as local files, each once
			intent.removeExtra("forward_filepaths");
			intent.removeExtra("forward_filepath");
			for (String path : forwardPics != null ? forwardPics : Collections.singletonList(forwardPic)) {
				sendLocalFile(new FileInfo(path));
			}
		}
		// An item shared by another app (ShareActivity): its picture card, then its link, are sent once.
		if (intent.hasExtra("res_share_id")) {
			String card = intent.getStringExtra("share_image_url");
			String link = intent.getStringExtra("res_detail_url");
			intent.removeExtra("res_share_id");
			if (!TextUtils.isEmpty(card)) {
				sendPictures(Collections.singletonList(card));
			}
			if (!TextUtils.isEmpty(link)) {
				sendText(link);
			}
		}
		readPictures(intent);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		readIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		app.getMessageFacade().setCurrentChat(currentUin, chatType);
		// a troop's or discussion's unread texts are read now: the server is told, as the list's sendReadReport tells it
		if (app.getMessageFacade().getOrCreateMessage(currentUin, chatType).unReadNum > 0) {
			sendReadConfirm();
		}
		app.getMessageFacade().markAsRead(currentUin, chatType);
		showBackground();
	}

	/** The background chosen for this chat (ChatBackgroundSettingActivity), else the one of all chats; "null" is the built-in one. */
	private void showBackground() {
		SharedPreferences bg = getSharedPreferences("chat_background_path_" + app.getAccount(), 0);
		String path = bg.getString(currentUin, bg.getString("chat_uniform_bg", "null"));
		Bitmap picture = "null".equals(path) ? null : BitmapFactory.decodeFile(path);
		listView.setBackgroundDrawable(picture != null ? new BitmapDrawable(getResources(), picture) : null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		app.getMessageFacade().setCurrentChat(null, 0);
		sendReadConfirm(); // the texts that came while it showed were read too
	}

	private void sendReadConfirm() {
		QQMessageFacade.Message last = app.getMessageFacade().getOrCreateMessage(currentUin, chatType);
		if (chatType == 1) {
			app.getMsgHandler().sendGroupMsgReadConfirm(Long.parseLong(currentUin), last.shmsgseq);
		} else if (chatType == 3000) {
			app.getMsgHandler().sendDisMsgReadConfirm(Long.parseLong(currentUin), last.shmsgseq);
		}
	}

	/** The screen goes on with the runtime of the account signed in now, and so does its list. */
	@Override
	protected void onAccountChanged() {
		super.onAccountChanged();
		adapter.appInterface = app;
	}

	@Override
	protected void onDestroy() {
		app.getMessageFacade().deleteObserver(this);
		removeObserver(onlineFileObserver);
		if (emoticonPanel != null) {
			emoticonPanel.unregisterDownloadListener();
		}
		if (adapter != null) {
			adapter.changeCursor(null);
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_OPTION && resultCode == RESULT_OK) {
			refreshList();
		}
		if (requestCode == REQUEST_LOCATION && resultCode == RESULT_OK && data != null) {
			// the picked place goes as a map link, which the chat shows as a location message
			sendText("http://maps.google.com/maps?q=" + data.getStringExtra("lat") + "," + data.getStringExtra("lon") + "("
					+ Uri.encode(data.getStringExtra("loc")) + ")");
		}
		if (requestCode == REQUEST_FILE && resultCode == RESULT_OK) {
			sendPickedFiles();
		}
		if (requestCode == 4001) {
			// the emoji mall, opened from the face panel's add button, reports how its home page loaded
			EmojiMallHomePageActivity.statisticEmojiHomePageInfo(this, app.getCurrentAccountUin(), data);
		}
	}

	/** A message of this chat was stored: the list shows it. */
	public void update(Observable observable, Object data) {
		if (data instanceof MessageRecord) {
			MessageRecord r = (MessageRecord) data;
			if (r.istroop == chatType && TextUtils.equals(r.frienduin, currentUin)) {
				uiHandler.post(new Runnable() {
					public void run() {
						if (!isFinishing()) {
							refreshList();
						}
					}
				});
			}
		}
	}

	/** Reads the conversation again and scrolls to its end. */
	public void refreshList() {
		Cursor cursor = app.getMsgProxy().getMsgCursor(currentUin, chatType);
		computeTimes(cursor);
		adapter.changeCursor(cursor);
		listView.setSelection(Math.max(0, listView.getCount() - 1));
	}

	private void computeTimes(Cursor cursor) {
		int n = cursor == null ? 0 : cursor.getCount();
		long[] times = new long[n];
		long shown = 0;
		if (n > 0) {
			int column = cursor.getColumnIndex("time");
			for (int i = 0; i < n && cursor.moveToPosition(i); i++) {
				long t = cursor.getLong(column);
				if (t - shown > TIME_GAP) {
					times[i] = t;
					shown = t;
				}
			}
		}
		msgTimes = times;
	}

	/** Sends text to the chat by the way its type takes; the message handler stores and sends it. */
	public void sendText(String text) {
		MessageHandler handler = app.getMsgHandler();
		long seq = MobileQQService.seq++;
		switch (chatType) {
		case 1:
			handler.sendTroopText(currentUin, text, MessageCache.getMessageCorrectTime(), 0, false, (byte) 0, (byte) 0, (short) 0);
			break;
		case 3000:
			handler.sendDiscussionText(currentUin, text, seq, false, (byte) 0, (byte) 0, (short) 0);
			break;
		case 1001:
			handler.saveAndSendMessage(currentUin, text, (byte) 0, null, seq);
			break;
		default:
			handler.sendBuddyText(currentUin, text, seq, 0);
			break;
		}
		refreshList();
	}

	/** Stores a file message and has the file manager forward the file (offline, cloud or local by its cloud type) to this chat. */
	private void sendForwardedFile(ForwardFileInfo file) {
		sendFile(file.getSessionId(), file.getFileName(), file.getCloudType());
	}

	private void sendFile(long sessionId, String fileName, int cloudType) {
		String self = app.getCurrentAccountUin();
		FileManagerEntity file = app.getFileManagerDataCenter().queryEntityBySessionId(sessionId);
		MessageRecord r = new MessageRecord();
		// the file data string, as a received file message has it
		r.init(self, currentUin, self, TransfileUtile.makeTransFileProtocolData(fileName, file != null ? file.fileSize : 0, 0, true),
				MessageCache.getMessageCorrectTime(), -2005, chatType, MobileQQService.seq++);
		r.issend = 1;
		r.isread = true;
		app.getMessageFacade().addMessage(r, self);
		app.getFileManagerEngine().forwardFile(sessionId, r.uniseq, currentUin, chatType, cloudType == 1
				? FMConstants.OPERATION_TYPE_OF2OF : cloudType == 2 ? FMConstants.OPERATION_TYPE_WY2OF : FMConstants.OPERATION_TYPE_SEND);
		refreshList();
	}

	// Files: the file button opens the file manager for this chat; the files picked there come back
	// to this screen (FMDataCache), which sends each of them.

	/** Opens the file manager to pick files for this chat. */
	public void openFileManager() {
		FMDataCache.clearSelected();
		FMDataCache.friendUin = currentUin;
		FMDataCache.peerType = chatType;
		startActivityForResult(new Intent(this, FMActivity.class).putExtra(FMConstants.STRING_FROM, FMConstants.FROM_TYPE_SENDFILE), REQUEST_FILE);
	}

	/** Sends the files picked in the file manager: files of the device, recent files, offline and cloud files. */
	private void sendPickedFiles() {
		for (Object o : FMDataCache.getLocalFiles()) {
			sendLocalFile((FileInfo) o);
		}
		for (Object o : FMDataCache.getRecentFiles()) {
			FileManagerEntity e = (FileManagerEntity) o;
			sendFile(e.nSessionId, e.fileName, e.cloudType);
		}
		for (Object o : FMDataCache.getOfflineFiles()) {
			FMConstants$OfflineFileInfo f = (FMConstants$OfflineFileInfo) o;
			FileManagerEntity e = app.getFileManagerDataCenter().findByOfflineFileId(f.fileId);
			sendFile((e != null ? e : FileManagerUtil.newEntityByOfflineFileInfo(f)).nSessionId, f.fileName, FMConstants.CLOUD_TYPE_OFFLINE);
		}
		for (Object o : FMDataCache.getVelneLiaFiles()) {
			FMConstants$VelneLiaFileInfo f = (FMConstants$VelneLiaFileInfo) o;
			FileManagerEntity e = app.getFileManagerDataCenter().findByVelneLiaFileId(f.fileId);
			sendFile((e != null ? e : FileManagerUtil.newEntityByVelneLiaFileInfo(f)).nSessionId, f.fileName, FMConstants.CLOUD_TYPE_VELNELIA);
		}
		FMDataCache.clearSelected();
	}

	/** Sends a file of the device: it is stored as a local file entity, which the file manager sends. */
	private void sendLocalFile(FileInfo f) {
		FileManagerEntity e = new FileManagerEntity();
		e.selfUin = app.getCurrentAccountUin();
		e.fileName = f.getName();
		e.fileSize = f.getSize();
		e.strFilePath = f.getFilePath();
		e.nFileType = FileManagerUtil.GetFileType(f.getName());
		e.cloudType = FMConstants.CLOUD_TYPE_LOCAL;
		e.srvTime = System.currentTimeMillis();
		app.getFileManagerDataCenter().insertEntity(e);
		sendFile(e.nSessionId, e.fileName, e.cloudType);
	}

	/** The file of a file message in the file viewer, where it is fetched or opened. */
	private void openFileViewer(FileManagerEntity e) {
		ForwardFileInfo info = new ForwardFileInfo();
		info.setSourceType(FMConstants.FORWARD_AIOFILE);
		info.setCloudType(e.cloudType);
		info.setSessionId(e.nSessionId);
		info.setFileName(e.fileName);
		info.setFileSize(e.fileSize);
		info.setFileId(e.Uuid);
		Bundle bundle = new Bundle();
		bundle.putParcelable(FMConstants.STRING_FORWARD_FILEINFO, info);
		startActivity(new Intent(this, FileViewerActivity.class).putExtra(FMConstants.STRING_BUNDLE, bundle));
	}

	// Pictures: the album hands the picked paths back to this screen, which sends each of them.

	/** Opens the album; the pictures picked there come back to this chat (PhotoUtils.sendPhoto). */
	public void openAlbum() {
		startActivity(new Intent(this, PhotoListActivity.class).putExtras(getIntent())
				.putExtra("PhotoConst.INIT_ACTIVITY_CLASS_NAME", ChatActivity.class.getName())
				.putExtra("PhotoConst.INIT_ACTIVITY_PACKAGE_NAME", getPackageName()));
	}

	/** The pictures picked in the album (their paths) or in the preview (its image infos) are sent once. */
	private void readPictures(Intent intent) {
		ArrayList<String> paths = intent.getStringArrayListExtra("PhotoConst.PHOTO_PATHS");
		ArrayList infos = intent.hasExtra(AlbumConstants.REQUEST_CODE) ? intent.getParcelableArrayListExtra("imageInfos") : null;
		if (infos != null) {
			paths = new ArrayList<String>();
			for (Object info : infos) {
				paths.add(((ImageInfo) info).path);
			}
		}
		intent.removeExtra("PhotoConst.PHOTO_PATHS");
		intent.removeExtra("imageInfos");
		if (paths != null) {
			sendPictures(paths);
		}
	}

	/** Stores a picture message for each path and sends its file by the transfer of the chat's kind. */
	public void sendPictures(List<String> paths) {
		String self = app.getCurrentAccountUin();
		for (String path : paths) {
			MessageRecord r = new MessageRecord();
			r.init(self, currentUin, self, TransfileUtile.makeTransFileProtocolData(path, 0, 1, false),
					MessageCache.getMessageCorrectTime(), -2000, chatType, MobileQQService.seq++);
			r.issend = 1;
			r.isread = true;
			long id = app.getMessageFacade().addMessage(r, self);
			BaseTransProcessor p = chatType == 1 ? new GroupTransFileProcessor(currentUin, null, false, path, 1, null, 0)
					: chatType == 3000 ? new DiscussionTransFileProcessor(currentUin, path) : new BuddyTransfileProcessor(currentUin, path);
			p.setMsgId(id);
			app.getTransFileController().addProcessor(app.getTransFileController().getProcessorKey(currentUin, id), p);
			p.start3();
		}
		refreshList();
	}

	// Faces: the face button opens the emoticon panel; a face picked there goes into the input.

	/**
	 * The panel, made when the face button first opens it, with one tab (R.id.emoticon_tabs) a
	 * panel: the system faces, the favourites, the account's picture packages and the add tab,
	 * which opens the emoticon mall instead of a panel.
	 */
	public EmoticonPanel emoticonPanel;
	EmoticonTabs emoticonTabs;

	/** Shows the emoticon panel (R.id.root) or hides it. */
	public void toggleEmoticonPanel() {
		View root = findViewById(R.id.root);
		if (emoticonPanel == null) {
			emoticonPanel = new EmoticonPanel(this);
			final List infos = new ArrayList();
			infos.add(panelInfo(new EmoticonPanelInfo(), EmoticonPanelInfo.SYSTEM_EMO));
			infos.add(panelInfo(new EmoticonPanelInfo(), EmoticonPanelInfo.FAV_EMO));
			for (Object p : ((EmoticonManager) app.getManager(QQAppInterface.EMOTICON_MANAGER)).getEmoticonPackages()) {
				PicEmoticonPanelInfo pic = new PicEmoticonPanelInfo();
				pic.emoticonPackage = (EmoticonPackage) p;
				infos.add(panelInfo(pic, EmoticonPanelInfo.PIC_EMO));
			}
			infos.add(panelInfo(new EmoticonPanelInfo(), EmoticonPanelInfo.ADD_EMO));
			emoticonPanel.setPanelInfos(infos);
			emoticonTabs = (EmoticonTabs) findViewById(R.id.emoticon_tabs);
			for (int i = 0; i < infos.size(); i++) {
				emoticonTabs.addTab((EmoticonPanelInfo) infos.get(i), i);
			}
			emoticonTabs.setOnTabsChangedListener(new EmoticonTabs.OnTabsChangedListener() {
				public boolean onTabSelected(int position) {
					boolean add = EmoticonPanelInfo.ADD_EMO.equals(((EmoticonPanelInfo) infos.get(position)).type);
					emoticonPanel.selectPanel(add ? EmoticonPanel.ADD_EMO_INDEX : position, 0, 0);
					return !add;
				}
			});
			emoticonTabs.setSelectedIndex(0);
		}
		boolean show = root.getVisibility() != View.VISIBLE;
		root.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			emoticonPanel.selectPanel(emoticonTabs.getSelectedIndex(), emoticonPanel.getCurrentPage(), 0);
		}
	}

	private static EmoticonPanelInfo panelInfo(EmoticonPanelInfo info, String type) {
		info.type = type;
		info.enabled = true;
		return info;
	}

	public void openOptions() {
		Intent intent = new Intent(this, ChatOptionActivity.class);
		intent.putExtra("uin", currentUin).putExtra("uinname", friendName).putExtra("uintype", chatType)
				.putExtra("troop_uin", troopUin);
		startActivityForResult(intent, REQUEST_OPTION);
	}

	/** The menu of a message: copy its text or delete it. */
	public void showMessageMenu(final ChatViewHolder holder) {
		final ActionSheet sheet = ActionSheet.create(this);
		sheet.addButton(R.string.copy, ActionSheet.BUTTON_NORMAL);
		sheet.addButton(R.string.delete, ActionSheet.BUTTON_RED);
		sheet.addCancelButton(R.string.cancel);
		sheet.setOnButtonClickListener(new ActionSheet.OnButtonClickListener() {
			public void onClick(View view, int which) {
				sheet.dismiss();
				if (which == 0) {
					((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(holder.msgContent);
				} else if (which == 1) {
					app.getMessageFacade().removeMessage(currentUin, chatType, holder.msgId);
					refreshList();
				}
			}
		});
		sheet.show();
	}

	public QQAppInterface getApp() {
		return app;
	}

	public String getCurrentUin() {
		return currentUin;
	}

	public int getChatType() {
		return chatType;
	}

	public String getFriendName() {
		return friendName;
	}

	public FileManagerEntity getFileEntity(ChatViewHolder holder) {
		return app.getFileManagerDataCenter().getEntity(holder.uniseq, holder.friendUin, holder.troopType);
	}

	public boolean hasPendingImage(long msgId) {
		return pendingImages.contains(Long.valueOf(msgId));
	}

	/**
	 * The voice state of a message (type 2) changed: a voice that is playing stops being the
	 * playing one once it is neither downloaded (2003) nor read.
	 */
	public void updatePlayState(int type, int status, long msgId, String path, boolean read) {
		if (type == 2 && msgId == playingMsgId && status != 2003 && !read) {
			playingMsgId = -1;
		}
	}

	/** The new mark of a tool (such as "chat_tool_face") is not shown again. */
	public void disableTip(String key) {
		getSharedPreferences("QQLite", 0).edit().putBoolean(key + app.getCurrentAccountUin(), false).commit();
	}

	/** Tells that an emoticon was added to the favourites. */
	public void showNotice() {
		QQToast.makeText(this, getString(R.string.favorite_emo_notice), 0).show();
	}
}
