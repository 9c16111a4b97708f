/*
 * Binds the rows of a chat message cursor to list item views, and picks one of several layouts for
 * each row from its msgtype column and the '|'-separated fields of its msg text. getItemViewType
 * is the only parser. Each call moves the cursor and fills the shared fields currentMsg,
 * currentMsgType, msgParts and actionMsgBody. newView, bindView and every binder read those fields
 * afterwards, so the type must be computed for a row right before that row is inflated or bound.
 * bindMessageView fills a ChatViewHolder, lays out the bubble, then hands off to the file, voice,
 * image, emoticon, map or text binders.
 */
package com.tencent.qqlite.activity;

import ActionMsg.MsgBody;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welveno.util.widget.AsyncImageView;
import com.tencent.extension.pubaccount.util.PubAccountHttpDownloader;
import com.tencent.image.URLDrawable;
import com.tencent.mtt.spcialcall.sdk.NinePatchUtils;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.QQMessageFacade;
import com.tencent.qqlite.app.utils.MessagePkgUtils;
import com.tencent.qqlite.chat.BubbleAnimationView;
import com.tencent.qqlite.chat.BubbleUtils;
import com.tencent.qqlite.chat.ChatUtils;
import com.tencent.qqlite.chat.XMLMessageUtils;
import com.tencent.qqlite.customviews.MessageProgressTextView;
import com.tencent.qqlite.data.AppShareID;
import com.tencent.qqlite.data.DiscussionMemberInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.MarkFaceMessage;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.qqlite.data.PAMessage;
import com.tencent.qqlite.data.TransFileInfo;
import com.tencent.qqlite.emoticon.EmoticonController;
import com.tencent.qqlite.emoticonview.EmojiEmoticonInfo;
import com.tencent.qqlite.emoticonview.EmoticonUtils;
import com.tencent.qqlite.emoticonview.PicEmoticonInfo;
import com.tencent.qqlite.filemanager.data.FileManagerEntity;
import com.tencent.qqlite.filemanager.util.FileManagerUtil;
import com.tencent.qqlite.filemanager.util.FileUtil;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.mtt.CustomerLinkMovementMethod;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.service.config.ConfigUtil;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqlite.service.message.MessageCache;
import com.tencent.qqlite.transfile.BaseTransProcessor;
import com.tencent.qqlite.transfile.ForwardImageProcessor;
import com.tencent.qqlite.transfile.TransfileUtile;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.qqlite.util.FaceDrawable;
import com.tencent.qqlite.util.SkinUtils;
import com.tencent.qqlite.util.Utils;
import com.tencent.qqlite.utils.ActionMsgUtil;
import com.tencent.qqlite.utils.AppShareIDUtil;
import com.tencent.qqlite.utils.FileUtils;
import com.tencent.qqlite.utils.HttpDownloadUtil;
import com.tencent.qqlite.utils.ImageUtil;
import com.tencent.qqlite.utils.MsgUtils;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.QQRecorder;
import com.tencent.qqlite.utils.TimeFormatterUtils;
import com.tencent.qqlite.utils.httputils.IProcessor;
import com.tencent.widget.TraceUtils;
import com.tencent.widget.XCursorAdapter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.AvatarNameLongClickListener;
import unnamed.DownloadActionTask;
import unnamed.TransferActionTask;
import unnamed.ShowMenuTask;
import unnamed.ImageDownloadListener2;
import unnamed.BlinkInterpolator;
import unnamed.HyperlinkSpan;
import unnamed.FileActionTask;
import unnamed.ImageActionTask;
import unnamed.VoiceActionTask;
import unnamed.ProgressRefreshTask;
import unnamed.MapActionTask;
import unnamed.ChatViewHolder;

/**
 * Reads the XCursorAdapter fields mCursor, mDataValid, mRowIDColumn and mContext directly. Every
 * getItemViewType call overwrites the per-row parse fields, so one row's binding must finish
 * before another row's type is computed.
 */
public class ChatAdapter extends XCursorAdapter {
	private static final boolean DEBUG_LOG = true;
	static final String TAG = "ChatAdapter";

	//view类型，根据消息类型获取对应显示的view
	private static final int ITEM_VIEW_TYPE_MAIN = 0;
	private static final int ITEM_VIEW_TYPE_TIP = 1; 
	private static final int ITEM_VIEW_TYPE_FILE = 2;
	private static final int ITEM_VIEW_TYPE_PA_SINGLE = 3;
	private static final int ITEM_VIEW_TYPE_PA_MUTIL = 4;
	private static final int ITEM_VIEW_TYPE_PA_TEXT = 5;
	private static final int ITEM_VIEW_TYPE_AV = 6;
	private static final int ITEM_VIEW_TYPE_MARKFACE = 8;
	/**
	 * The count is MARKFACE + 1 = 9 because type ids index the list's recycle pools from 0 up to
	 * 8. No shown path returns id 7, so its pool stays empty.
	 */
	private static final int ITEM_VIEW_TYPE_COUNT = ITEM_VIEW_TYPE_MARKFACE + 1;
	
	//语音气泡的基础宽度
	private int basePadding = 20;
	//消息气泡左右边距
	private int marginDp = 98;

	/**
	 * Thumb states for market face emoticons, with HAS_BIG_IMAGE equal to 2. bindMarkFace prefers
	 * big over static, and bindEmoticon chooses which drawable to show from the same values.
	 */
	public static final int HAS_NO_IMAGE = 0;
	public static final int HAS_STATIC_IMAGE = 1;
	public static final int HAS_BIG_IMAGE = 1 << 1;

	/**
	 * Tags for setLoadingIndicator: 0 hides both the thumb icon and the spinner, 1 shows only the
	 * icon, and 2 shows only the spinner.
	 */
	public static final int SHOW_MARKETFACE_BLANK = 0;
	public static final int SHOW_MARKETFACE_ICON = 1;
	public static final int SHOW_MARKETFACE_LOADING = 2;

	/**
	 * Bounds in dp passed with density to ImageUtil.calculateThumbBounds. THUMB_MAX_TIETU_SIZE
	 * (120) applies only to setTextDrawable position 2.
	 */
	public static final int THUMB_MIN_SIZE = 36;
	public static final int THUMB_MAX_SIZE = 100;
	public static final int THUMB_MARKET_FACE_MAX_SIZE = 100;
	private static final int THUMB_MAX_TIETU_SIZE = 120;

	/**
	 * Supplies resources, click and touch listeners, per-position message times, play state and
	 * file entities to every binder below.
	 */
	public final ChatActivity chatActivity;
	
	//动作消息的解析结果
	private MsgBody actionMsgBody;

	//记录已经请求过信息的应用分享id
	HashSet requestedShareAppIds = new HashSet();
	
	//昵称文本的颜色
	private int textColor = Color.WHITE;

	/**
	 * Taken from chatActivity.getApp() in the constructor. Every friend, file, transfer, message
	 * and task lookup below goes through it.
	 */
	public QQAppInterface appInterface;
	
	//动画对象
	private AnimationDrawable animDrawable;
	/**
	 * Created lazily by updatePttState and then reused, so every voice row in a pending state runs
	 * the same animation object.
	 */
	private Animation blinkAnimation;
	/**
	 * Set through setBubbleAnimView and possibly null; each use below checks it first.
	 */
	private BubbleAnimationView bubbleAnimView;
	
	//屏幕密度
	float density;
	
	//上下文
	private Context context = null;

	Map extraMap;

	//文本大小	
	private float textSize;
	/**
	 * Text size for share source text in bindShareAppText. textSize is applied to the content of
	 * every row that is neither a file row nor a voice row.
	 */
	private float smallTextSize;
	
	//气泡的内边距
	private int paddingTop;
	private int paddingBottom;
	private int paddingLeft;
	private int paddingRight;

	//文本的内边距
	private int textPaddingTop;
	private int textPaddingBottom;
	private int textPaddingLeft;
	private int textPaddingRight;
	
	//语音时长文本边距
	private int iconPadding;
	/**
	 * Padding on the side of a voice bubble opposite the duration-based padding that
	 * getBubbleWidth computes.
	 */
	private int iconSidePadding;

	//屏幕的最短边
	private int screenMinSize;
	//气泡的最大宽度
	private int maxBubbleWidth;
	//文本的最大宽度
	private int maxTextWidth;
	//图片的最大宽度
	private int maxImageWidth;
	//图片加载中的占位图
	private Drawable defaultDrawable;
	//图片加载失败的占位图
	private Drawable failedDrawable;
    //从消息内容中获取的消息内容
	private String currentMsg;
	//当前消息按分隔符拆分后的各部分
	private String[] msgParts = null;
	//类型1000的最新消息id
	private long cachedMsgIdType1000 = -1L;
	//类型1004的最新消息id
	private long cachedMsgIdType1004 = -1L;
	//类型1001的最新消息id
	private long cachedMsgIdType1001 = -1L;
	//类型1006的最新消息id
	private long cachedMsgIdType1006 = -1L;
	//当前消息类型
	private int currentMsgType;
	
	/**
	 * Reads every dimension resource once and derives the width limits. For a 720x1280 px screen
	 * at density 2.0, screenMinSize is 720 and maxBubbleWidth is 720 - 98*2 = 524. maxTextWidth
	 * subtracts the left and right bubble padding from that, and maxImageWidth then subtracts two
	 * icon paddings. Using the shorter side makes the limits the same in either orientation.
	 */
	public ChatAdapter(ChatActivity chatActivity, Context context, Cursor cursor) {
		super(context, cursor);
		this.context = context;
		this.chatActivity = chatActivity;
		
		DisplayMetrics dpMetrics = chatActivity.getResources().getDisplayMetrics();
		density = dpMetrics.density;
		appInterface = this.chatActivity.getApp();
		extraMap = new HashMap();
		
		textSize = chatActivity.getResources().getDimensionPixelSize(R.dimen.chat_item_text_size);
		smallTextSize = chatActivity.getResources().getDimensionPixelSize(R.dimen.chat_share_app_text_size);
		
		paddingTop = context.getResources().getDimensionPixelSize(R.dimen.chat_item_padding_top);
		paddingBottom = context.getResources().getDimensionPixelSize(R.dimen.chat_item_padding_bottom);

		paddingLeft = context.getResources().getDimensionPixelSize(R.dimen.chat_item_padding_left);
		paddingRight = context.getResources().getDimensionPixelSize(R.dimen.chat_item_padding_right);

		textPaddingTop = context.getResources().getDimensionPixelSize(R.dimen.chat_item_text_padding_top);
		textPaddingBottom = context.getResources().getDimensionPixelSize(R.dimen.chat_item_text_padding_bottom);

		textPaddingLeft = context.getResources().getDimensionPixelSize(R.dimen.chat_item_text_padding_left);
		textPaddingRight = context.getResources().getDimensionPixelSize(R.dimen.chat_item_text_padding_right);
		
		iconPadding = context.getResources().getDimensionPixelSize(R.dimen.chat_item_icon_padding);
		iconSidePadding = context.getResources().getDimensionPixelSize(R.dimen.chat_item_icon_side_padding);

		screenMinSize = Math.min(dpMetrics.widthPixels, dpMetrics.heightPixels);
		maxBubbleWidth = (int) (screenMinSize - (marginDp * density));
		maxTextWidth = maxBubbleWidth - paddingLeft - paddingRight;
		maxImageWidth = maxTextWidth - iconPadding * 2;
		
		defaultDrawable = context.getResources().getDrawable(R.drawable.defaultthumb);
		failedDrawable = context.getResources().getDrawable(R.drawable.failedthumb);
	}

	/*
	 * 获取对应position的id，versionCode不大于0时取负值
	 */
	@Override
	public long getItemId(int position) {
		long id = 0;
		// Returns 0 when the cursor is invalid or cannot reach the position. A missing versionCode
		// column counts as 1, so the id is the row id column unchanged. A versionCode of 0 or less
		// negates it: row id 42 with versionCode 0 gives -42.
		if (mDataValid && mCursor != null && mCursor.moveToPosition(position)) {
			int columnIndex = mCursor.getColumnIndex("versionCode");
			int versionCode = columnIndex >= 0 ? mCursor.getInt(columnIndex) : 1;
			long uniseq = mCursor.getLong(mRowIDColumn);
			id = versionCode > 0 ? uniseq : -uniseq;
		}
		return id;
	}

	/**
	 * 获取cursor中第一个item的id值
	 */
	public long getFirstCursorId() {
		// Reads column 0 of the first row, or returns 0 when the cursor is empty or getItem(0)
		// yields null. The result of getItem is cast to a Cursor and read directly.
		long id = 0;
		Cursor c = getCursor();
		if (c.getCount() > 0) {
			c = (Cursor) getItem(0);
		    if(c != null){
		    	id = c.getLong(0);
		    }
		}
		return id;
	}
	
	/**
	 * 通过id查找cursor，存在则移动到下一项
	 */
	public Cursor findCursorById(long id) {
		// Linear scan that compares column 0 with id. On a match it returns the same cursor moved
		// one row past that match, not the matching row. For ids [5, 9, 12], id 9 returns the
		// cursor on the row holding 12. A match on the last row, or no match, returns null, and
		// the cursor position is left changed in every case.
		Cursor cursor = getCursor();
		for (int i = 0; i < cursor.getCount(); ++i) {
			if (cursor.moveToPosition(i)) {
				if (cursor.getLong(0) == id) {
					if (cursor.moveToPosition(i + 1)) {
						return cursor;
					}
				}
			}
		}
		cursor = null;
		return null;
	}

	/**
	 * All rows report disabled, so the list does not handle row clicks itself. Taps and long
	 * presses reach the bubble, avatar and text listeners that the binders attach.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	
	/* 
	 * 设置新的游标对象
	 */
	@Override
	public void changeCursor(Cursor cursor) {
		super.changeCursor(cursor);
	}

	/* 
	 * 根据不同的itemviewtype创建不同的view
	 */
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View v = null;
		TraceUtils.traceBegin("ChatAdapter.newView");
		// Computing the type here also refreshes currentMsgType and msgParts for this row, and the
		// TIP branch below depends on that.
		int type = getItemViewType(cursor.getPosition());
		switch (type) {
		//普通消息
		case ITEM_VIEW_TYPE_MAIN:
			v = chatActivity.getLayoutInflater().inflate(R.layout.chat_item_text_multiline, null);
			// This keyed tag is separate from the plain tag, which bindMessageView later fills
			// with the ChatViewHolder.
			v.setTag(R.layout.chat_item_text_multiline, 0);
			break;
		//语音类消息
		case ITEM_VIEW_TYPE_AV:
			v = chatActivity.getLayoutInflater().inflate(R.layout.chat_item_text_ext, null);
			v.setTag(R.layout.chat_item_text_multiline, 0);
			break;
		//文件消息
		case ITEM_VIEW_TYPE_FILE:
			v = chatActivity.getLayoutInflater().inflate(R.layout.aio_file_item, null);
			v.setTag(R.layout.chat_item_text_multiline, HAS_NO_IMAGE);
			break;
		//提示消息
		case ITEM_VIEW_TYPE_TIP:
			v = chatActivity.getLayoutInflater().inflate(R.layout.chat_item_tip, null);
			//保存当前消息类型
			v.setTag(R.layout.chat_item_text_multiline, currentMsgType);
			break;
		//公众号消息
		case ITEM_VIEW_TYPE_PA_SINGLE:
			v = chatActivity.getLayoutInflater().inflate(R.layout.square_chat_item_single, null);
			break;
		case ITEM_VIEW_TYPE_PA_MUTIL:
			v = chatActivity.getLayoutInflater().inflate(R.layout.square_chat_item_multi, null);
			break;
		case ITEM_VIEW_TYPE_PA_TEXT:
			v = chatActivity.getLayoutInflater().inflate(R.layout.square_chat_item_text, null);
			break;
		case ITEM_VIEW_TYPE_MARKFACE:
			v = chatActivity.getLayoutInflater().inflate(R.layout.market_face_item, null);
			v.setTag(R.layout.market_face_item, 0);
			break;
		// Ids that have no case return a null view. getItemViewType yields only ids that are
		// listed here.
		default:
			break;
		}
		TraceUtils.traceEnd();
		return v;
	}
	
	/**
	 * Sets the color of the sender nick in group and discussion rows, applied in bindSenderName.
	 * White also turns on a shadow there.
	 */
	public void setTextColor(int color) {
		textColor = color;
	}
	
	/* 
	 * 判断当前消息类型 
	 */
	@Override
	public int getItemViewType(int position) {
		Cursor c = getCursor();
		// Besides returning a view type, this call sets currentMsg, currentMsgType, actionMsgBody
		// and msgParts for the row. newView, bindView and the binders read those values
		// afterwards.
		if (c.moveToPosition(position)) {				
			currentMsg = getCursor().getString(getCursor().getColumnIndex("msg"));
			QLog.d(TAG, 2, "getItemViewType " + Utils.getLogColorContent(currentMsg));
			currentMsgType = getCursor().getInt(getCursor().getColumnIndex("msgtype"));
			// Reset first so that a row which is not an action message never sees the previous
			// row's decoded body.
			actionMsgBody = null;
			// Share-app actions and these fixed codes store an encoded action body. Its msg field
			// becomes the displayed text, and the whole body stays in actionMsgBody for
			// fillShareAppInfo and bindLegacyMessage.
			if (ActionMsgUtil.isShareAppActionMsg(currentMsgType) || currentMsgType == -3001 || currentMsgType == -30002
					|| currentMsgType == -30003|| currentMsgType == -1003 || currentMsgType == -1031
					|| currentMsgType == -1032 || currentMsgType == 201) {
				actionMsgBody = ActionMsgUtil.decode(currentMsg);
				currentMsg = actionMsgBody.msg;
			}
			
			// A first character with code 22 marks structured content that is split on '|'. For
			// example, the marker followed by x|1024|1 gives three parts, and the first part still
			// starts with the marker, so callers trim it or drop its first character.
			if (currentMsg != null && currentMsg.length() > 0 && currentMsg.charAt(0) == 22) {
				QLog.d(TAG, 2, "getItemViewType msg " + currentMsg);
				msgParts = currentMsg.split("\\|");
			} else {
				msgParts = null;
			}
			// These codes always render as centered tip rows and are bound by bindTextMessage.
			if ((currentMsgType == -1002) || (currentMsgType == -1001) || (currentMsgType == -1004)
					|| (currentMsgType == -4000) || (currentMsgType == -4001) || (currentMsgType == -3007)) {
				return ITEM_VIEW_TYPE_TIP;
			} else if (currentMsgType == -3006) {
				PAMessage pa = parsePaMessage(c);
				if (pa != null && pa.items != null && pa.items.size() != 0) {
					if (((PAMessage.Item) pa.items.get(0)).cover != null) {
						return (pa.items.size() == 1 ? ITEM_VIEW_TYPE_PA_SINGLE : ITEM_VIEW_TYPE_PA_MUTIL);
					}
					return ITEM_VIEW_TYPE_PA_TEXT;
				}
				return ITEM_VIEW_TYPE_MAIN;
			} else if ((currentMsgType == -2005) && (msgParts != null)) {
				return ITEM_VIEW_TYPE_FILE;
			} else if ((currentMsgType == -2002) || (currentMsgType == -1031)
					|| (currentMsgType == -2009)) {
				return ITEM_VIEW_TYPE_AV;
			} else if (currentMsgType == -2007){//市场表情类型
				return ITEM_VIEW_TYPE_MARKFACE;
			} else {
				return getItemViewTypeOld();
			}
		} else {
			// When the position cannot be reached, the shared parse fields keep the previous row's
			// values.
			QLog.d(TAG, 2, "getItemViewType moveToPosition false");
			return ITEM_VIEW_TYPE_MAIN;
		}
	}
	
	/**
	 * 兼容老消息的viewtype
	 */
	private int getItemViewTypeOld() {
		// Older formats carry their kind in the third '|' field. Code 230 and field value 3 also
		// rewrite currentMsgType to a tip code, so bindTextMessage switches on the rewritten
		// value. Parts [m, 10, 2] give AV, and [m, 10, x] fail to parse and give MAIN.
		if (currentMsgType == 230) {
			currentMsgType = -1002;
			return ITEM_VIEW_TYPE_TIP;
		}
		
		if ((msgParts == null) || (msgParts.length <= 2)) {
			return ITEM_VIEW_TYPE_MAIN;
		}
		
		int msgType = 0;
		try {
		    msgType = Integer.parseInt(msgParts[2]);
		}catch(NumberFormatException e){
			QLog.d(TAG, 2, "getItemViewTypeOld parse msg type fail! " + msgParts[2] + ",msgType" + currentMsgType);
			e.printStackTrace();
			return ITEM_VIEW_TYPE_MAIN;
		}
	
		switch (msgType) {
		case 2:
		case 8:
			return ITEM_VIEW_TYPE_AV;
		case 3:
			currentMsgType = -1001;
			return ITEM_VIEW_TYPE_TIP;
		default:
			return ITEM_VIEW_TYPE_MAIN;
		}
	}
	
	/* 
	 * 获取对应位置的item view
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Before a row is reused, passes the msgId of the message it last showed to the bubble
		// animation view.
		if (bubbleAnimView != null && convertView != null) {
			ChatViewHolder holder = (ChatViewHolder) convertView.getTag();
			if (holder != null) {
				bubbleAnimView.setMsgId(holder.msgId);
			}
		}
		
		// 公众号多图文消息不复用convertView
		int type = getItemViewType(position);
		// bindPaMultiItems only appends children to the multiInfo container. A recycled multi view
		// would keep the earlier items, so passing null forces a fresh inflate.
		if (type == ITEM_VIEW_TYPE_PA_MUTIL) {
			convertView = null;
		}
		View view = super.getView(position, convertView, parent);
		return view;
	}

	@Override
	public int getViewTypeCount() {
		return ITEM_VIEW_TYPE_COUNT;
	}
	
	/* 
	 * 根据不同item类型填充不同的view
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TraceUtils.traceBegin("ChatAdapter.bindView");
		// Recomputes the type for the cursor's current row, which refreshes the shared fields the
		// binders read. Market face rows and any unlisted id reach bindMessageView through the
		// default case.
		int type = getItemViewType(cursor.getPosition());
		switch (type) {
		// 普通类型
		case ITEM_VIEW_TYPE_MAIN:
			// 主消息体绑定
			bindMessageView(view, context, cursor, type);
			break;
		// 提示消息
		case ITEM_VIEW_TYPE_TIP:
			bindTextMessage(view, context, cursor);
			break;
		case ITEM_VIEW_TYPE_FILE:
			// 文件类消息绑定
			bindMessageView(view, context, cursor, type);
			break;
		// 公众号单图文消息
		case ITEM_VIEW_TYPE_PA_SINGLE:
			bindPaSingleItem(view, context, cursor);
			break;
		// 公众号多图文消息
		case ITEM_VIEW_TYPE_PA_MUTIL:
			bindPaMultiItems(view, context, cursor);
			break;
		// 公众号文本类型消息
		case ITEM_VIEW_TYPE_PA_TEXT:
			bindPaTextItem(view, context, cursor);
			break;
		// 语音类消息
		case ITEM_VIEW_TYPE_AV:
			bindMessageView(view, context, cursor, type);
			break;
		default:
			// 主消息体绑定
			bindMessageView(view, context, cursor, type);
			break;
		}
		TraceUtils.traceEnd();
	}
	
	/**
	 * 消息体绑定
	 * 
	 * @param v
	 *            显示的view
	 * @param context
	 * @param cursor
	 *            消息
	 */
	private void bindMessageView(View v, Context context, Cursor cursor,
			int viewType) {
		// The holder is built once for each inflated view and stored as its plain tag. Later binds
		// only refresh its per-row fields through fillHolder and the code below.
		ChatViewHolder holder = (ChatViewHolder) v.getTag();
		if (holder == null) {
			// ViewHolder 静态部分初始化
			holder = new ChatViewHolder();
			v.setTag(holder);
			holder.timeView = (TextView) v.findViewById(R.id.timestamp);
			holder.statusView = (TextView) v.findViewById(R.id.status);
			holder.avatarView = (ImageView) v.findViewById(R.id.avatar);
			holder.nickView = (TextView) v.findViewById(R.id.nick);
			holder.contentView = (TextView) v.findViewById(R.id.text);
			holder.leftIcon = (ImageView) v.findViewById(R.id.leftIcon);
			holder.progressText = (MessageProgressTextView) v
					.findViewById(R.id.progressText);
			holder.progressBar = (ProgressBar) v.findViewById(R.id.progress);
			holder.failIcon = (ImageView) v.findViewById(R.id.failIcon);
			holder.sendingBar = (ProgressBar) v.findViewById(R.id.sending);
			holder.bubbleLayout = (ViewGroup) v.findViewById(R.id.bubble);
			holder.bubbleBg = v.findViewById(R.id.bubbleBg);
			// 文件信息
			holder.fileNameView = (TextView) v.findViewById(R.id.file_name);
			holder.fileSizeView = (TextView) v.findViewById(R.id.file_size);
			holder.fileStateView = (TextView) v.findViewById(R.id.file_state);
			holder.fileIcon = (AsyncImageView) v.findViewById(R.id.file_icon);
			holder.fileProgressBar = (ProgressBar) v
					.findViewById(R.id.file_trans_progress);

			// 表情消息的静态部分初始化
			holder.thumbIcon = (ImageView) v.findViewById(R.id.thumb_icon);
			holder.thumbLoading = (ProgressBar) v
					.findViewById(R.id.thumb_loading);
			holder.emoticonInfo = null;
		}

		holder.viewType = viewType;
		// 初始化基本属性
		fillHolder(cursor, holder);

		// 气泡信息
		holder.bubbleInfo = BubbleUtils.getBubbleInfo(holder.vipBubbleId);

		// 时间显示
		long oldTime = chatActivity.msgTimes[cursor.getPosition()];
		// msgTimes holds a time in seconds, or 0, for each cursor position. Only positive entries
		// show the timestamp header; for example, 60 is passed on as 60000 ms.
		if (oldTime > 0) {
			CharSequence time = TimeFormatterUtils.formatDateTime(context,
					3, oldTime * 1000);
			holder.timeView.setVisibility(View.VISIBLE);
			holder.timeView.setText(time);
		} else {
			holder.timeView.setVisibility(View.GONE);
		}

		// updateStatusText reads currentMsgType as well as the holder, so it must run while the
		// shared fields still describe this row.
		updateStatusText(v, holder);
		// 绑定气泡点击事件
		if (viewType == ITEM_VIEW_TYPE_FILE) {
			holder.bubbleLayout.setOnTouchListener(chatActivity.chatTouchListener);
			holder.bubbleLayout.setOnLongClickListener(chatActivity.chatTouchListener);
			holder.bubbleLayout.setTag(holder);
		} else if (viewType == ITEM_VIEW_TYPE_AV) {
			holder.bubbleLayout
					.setOnTouchListener(chatActivity.chatTouchListener);
			holder.bubbleLayout.setOnLongClickListener(chatActivity.chatTouchListener);
			holder.bubbleLayout.setTag(holder);
			holder.contentView.setTag(null);
			holder.contentView.setOnLongClickListener(null);
			holder.contentView.setLongClickable(false);
			holder.bubbleLayout.setAddStatesFromChildren(false);
			holder.bubbleBg.setVisibility(View.INVISIBLE);
		} else {
			holder.bubbleLayout.setOnTouchListener(chatActivity.chatTouchListener);
			holder.bubbleLayout.setOnLongClickListener(chatActivity.chatTouchListener);
			holder.bubbleLayout.setTag(holder);
			holder.contentView.setTag(null);
			holder.contentView.setOnLongClickListener(null);
			holder.contentView.setLongClickable(false);
			holder.bubbleLayout.setAddStatesFromChildren(false);
			holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			holder.bubbleBg.setVisibility(View.INVISIBLE);
		}

		// For incoming group (1) or discussion (3000) rows from another account, a long press on
		// the avatar uses a display name. Outgoing rows and rows outside groups and discussions
		// clear the listener instead.
		int troopType = chatActivity.getChatType();
		if (!holder.isOutgoing() && (troopType == 1 || troopType == 3000)) {
			if (!appInterface.getAccount().equals(holder.senderUin)) {
				String title = null;

				if (troopType == 1) {
					title = appInterface.getFriendProxy().getTroopMemberName(
							holder.senderUin, holder.friendUin);
				} else if (troopType == 3000) {
					// 讨论组昵称获取顺序：好友昵称-讨论组备注-号码
					FriendManager fm = (FriendManager) appInterface
							.getManager("FRIEND_MANAGER");
					Friends friend = fm.getFriend(holder.senderUin);
					if (friend != null && friend.isFriend()) {
						title = friend.name;
					} else {
						DiscussionMemberInfo info = fm.getDiscussionMemberInfo(
								holder.friendUin, holder.senderUin);
						if (info != null) {
							title = info.inteRemark;
						}
					}
					// Falls back to the raw uin when neither a friend name nor a discussion remark
					// is usable. A remark made only of whitespace also counts as unusable.
					if (title == null || title.trim().length() == 0) {
						title = holder.senderUin;
					}
				}
				holder.avatarView
						.setOnLongClickListener(new AvatarNameLongClickListener(
								this, title));
			}
		} else {
			holder.avatarView.setOnLongClickListener(null);
		}

		// 绑定发送消息用户名称
		bindSenderName(cursor, holder);

		// 根据发送的消息类型来绑定消息到气泡中
		layoutBubble(holder, viewType);

		// 设置消息气泡的最大宽度
		setMaxWidthFor(holder, viewType);

		// Replaces the 0 that fillHolder set with the friendstatus column, for incoming one-to-one
		// rows only. File rows overwrite the status again further down.
		if (isTextMessage(holder)) {
			holder.status = cursor.getInt(cursor.getColumnIndex("friendstatus"));
		}

		// 设置头像
		String uin = null;
		// Own messages use selfUin for the avatar. Conversation type 1000 uses the conversation
		// uin rather than the sender, and all other rows use senderUin.
		if (holder.isSelf()) {
			uin = holder.selfUin;
		} else if (holder.troopType == 1000) {
			uin = holder.friendUin;
		} else {
			uin = holder.senderUin;
		}
		holder.avatarView.setImageDrawable(FaceDrawable
				.getFaceDrawable(appInterface, 0, uin));
		holder.avatarView.setOnClickListener(chatActivity.actionClickListener);
		holder.avatarView.setTag(holder);

		// 设置点击重发按钮
		holder.failIcon.setTag(holder);
		holder.failIcon.setOnClickListener(chatActivity.confirmClickListener);

		boolean showReSend = false;
		// A flag of 32768 on an outgoing row shows the resend icon and takes precedence over the
		// in-flight check. The sending set is keyed by msgId, friendUin and troopType concatenated
		// in that order; for example, 7, "100" and 0 give "71000".
		if (holder.extraFlag == 32768
				&& holder.isOutgoing()) {
			showReSend = true;
		} else {
			showReSend = false;
		}

		boolean isSending = false;
		if (MessageCache.getMsgSending().contains(holder.msgId + holder.friendUin + holder.troopType)) {
			isSending = true;
		} else {
			isSending = false;
		}

		if (showReSend) {
			holder.failIcon.setVisibility(View.VISIBLE);
			holder.sendingBar.setVisibility(View.GONE);
		} else if (isSending) {
			holder.failIcon.setVisibility(View.GONE);
			holder.sendingBar.setVisibility(View.VISIBLE);
		} else {
			holder.failIcon.setVisibility(View.GONE);
			holder.sendingBar.setVisibility(View.GONE);
		}

		// 显示分享应用的图标和文字
		fillShareAppInfo(holder);

		// 文件消息体填充数据
		if (viewType == ITEM_VIEW_TYPE_FILE) {
			// The file manager's entity is used when one exists. Without one, the fields are
			// rebuilt from the split message text and the stored transfer record.
			FileManagerEntity fileEntity = appInterface.getFileManagerDataCenter().getEntity(holder.uniseq,
					holder.friendUin, holder.troopType);
			if (fileEntity == null) {
				// substring(1) drops the marker character at the start of the first field.
				holder.filePath = msgParts.length > 0 ? msgParts[0].substring(1) : "";
				
				// An empty path means the stored transfer record supplies the name. Its
				// transferred size is written into field 1, so the size parse below picks it up.
				if(holder.filePath.length() == 0){
					holder.filePath = getFileName(holder.msgSeq, holder.time, "",holder.friendUin);
					msgParts[1] = getTransferedSize(holder.msgSeq, holder.time, "", holder.friendUin) + "";
				}
				holder.fileName = getFileNameOrDir(holder.msgSeq, holder.time, holder.filePath, holder.friendUin);
				holder.fileExt = getFileExtension(holder.filePath);
				// A positive field 1 wins. Otherwise outgoing rows use the local file length and,
				// if that is 0, field 1 again. Incoming rows use field 1 as it stands, or 0 when
				// it is missing or cannot be parsed.
				if (msgParts.length > 1 && msgParts[1] != null && parseLongPart(msgParts[1], 0) > 0) {
					holder.fileSize = parseLongPart(msgParts[1], 0);
				} else {
					// 发送
					if (holder.isOutgoing()) {
						File file = new File(holder.filePath);
						holder.fileSize = file.exists() ? file.length() : 0;
						QLog.d(TAG, "--------->>bindView 1 filePath:"
								+ holder.filePath + ",fileExists:"
								+ file.exists() + ", fileSize:" + file.length());
						
						if (holder.fileSize == 0) {
							holder.fileSize = msgParts.length > 1 ? parseLongPart(msgParts[1], 0)
									: 0;
						}
					} else {
						// 接收
						holder.fileSize = msgParts.length > 1 ? parseLongPart(msgParts[1], 0)
								: 0;
						QLog.d(TAG, "--------->>bindView 2 filePath:"
								+ holder.filePath + "fileMsgLength:" + msgParts.length + ", fileSize:" + holder.fileSize);
					}
				}
				holder.fileSizeText = FileUtil.filesizeToString(holder.fileSize);
				// Field 4, when present, is the server path. With five or fewer parts it is null.
				holder.serverPath = msgParts.length > 4 ? msgParts[4] : null;
				holder.status = getFileTransStatus(holder.friendUin, holder.filePath,
						holder.isOutgoing(), holder.fileSize, holder.msgSeq, holder.time,
						holder.uniseq);
			} else {
				holder.fileName = fileEntity.fileName;
				holder.fileSize = fileEntity.fileSize;
				holder.status = fileEntity.status;
				holder.serverPath = fileEntity.strServerPath;
				holder.filePath = fileEntity.strFilePath;
				holder.fileSizeText = FileUtil.filesizeToString(fileEntity.fileSize);
			}

			holder.layoutType = 0;
			holder.cacheKey = getMsgKey(holder);
			bindFileItem(holder);
		// 语音消息体填充数据
		} else if (viewType == ITEM_VIEW_TYPE_AV){
			// Field 2 of the split text can force voice handling for older formats: values 2 and 8
			// are the same ones getItemViewTypeOld maps to AV.
			int layoutType = 0;
			if (msgParts != null && msgParts.length > 2) {
				layoutType = parseIntPart(msgParts[2], 0);
			}
			if (currentMsgType == -1031 || currentMsgType == -2002  || 
					layoutType == 2 || layoutType == 8) {
				initTextMessageView(holder);
				if (!holder.isOutgoing()) {
					if (msgParts != null && msgParts.length > 4) {
						holder.serverPath = msgParts[4];
					} else {
						holder.serverPath = null;
					}
					// Read state comes from field 3. Fewer than four parts count as read. A field
					// that parses to 0, or fails to parse, counts as unread, so only a nonzero
					// number marks the voice message as played.
					holder.pttRead = (msgParts == null || msgParts.length < 4) ? true
							: parseIntPart(msgParts[3].trim(), 0) == 0 ? false
									: true;
				}
				handlePttItem(holder);
			}
		} else if (viewType == ITEM_VIEW_TYPE_MARKFACE) {
			// Deserializes the msgData blob into a MarkFaceMessage. Any failure, including a blob
			// of another class, binds with null, so the placeholder and no indicators show.
			byte[] data = cursor.getBlob(cursor.getColumnIndex("msgData"));
			try {
				bindMarkFace(holder, (MarkFaceMessage) MessagePkgUtils
						.getObjectFromBytes(data));
			} catch (Exception e) {
				QLog.e(TAG, 2, "MarketFace parse error:", e);
				bindMarkFace(holder, null);
			}
		} else {
			// 按消息类型解析
			switch (currentMsgType) {
			// Type -20000 reads the extra fields 5 to 8 only when there are at least nine parts.
			// bindImageItem then chooses send or receive handling from the direction.
			case -20000:
				initTextMessageView(holder);
				if (msgParts != null && msgParts.length > 8) {
					holder.serverPath = msgParts[4];
					holder.extraStr1 = msgParts[5];
					holder.extraStr2 = msgParts[6];
					holder.extraLong = parseLongPart(msgParts[7], 0);
					holder.extraInt = parseIntPart(msgParts[8].trim(), 0);
				}
				bindImageItem(holder);
				break;
			case -3005:
			case -2000:
			case -3000:
			case -3001:
			case -3004:
			case -2001:
			case -1003:
				// These image-bearing codes need the split fields and fall back to plain text
				// without the marker. An empty msgContent skips image binding but still leaves the
				// branch, so the text that initTextMessageView cleared stays empty.
				if (msgParts != null) {
					initTextMessageView(holder);
					if (msgParts.length > 4) {
						holder.serverPath = msgParts[4];
					} else {
						holder.serverPath = null;
					}
					holder.picMd5 = TransfileUtile
							.getPicMD5ByMsgContent(holder.msgContent);
					if (!"".equals(holder.msgContent)) {
						bindImageItem(holder);
					}
					break;
				}
				holder.cacheKey = null;
				bindPlainText(holder);
				break;
			case -1000:
				holder.cacheKey = null;
				bindPlainText(holder);
				break;
			case -2005:
				holder.cacheKey = null;
				bindPlainText(holder);
				break;
			// Any other code goes through the binder for older formats, which reads msgtype from
			// the cursor again.
			default:
				bindLegacyMessage(v, context, cursor);
				break;
			}
		}
	}

	/**
	 * Only group (1) and discussion (3000) rows show a nick. Group rows take the troopnick column
	 * and discussion rows ask the friend manager. Both add ':' to a non-empty name, so abc becomes
	 * abc:, or fall back to the bare uin.
	 */
	private void bindSenderName(Cursor cursor, ChatViewHolder holder) {
		if (holder.troopType == 1 || holder.troopType == 3000) {
			holder.nickView.setTextColor(textColor);
			// White nick text gets a shadow with radius 5 and a y offset of 1. Any other color
			// clears the shadow by setting radius 0.
			if (textColor == Color.WHITE) {
				holder.nickView.setShadowLayer(5.0F, 0.0F, 1.0F, -16777216);
			} else {
				holder.nickView.setShadowLayer(0.0F, 0.0F, 0.0F, -1);
			}
			if (holder.troopType == 1) {
				String nick = cursor
						.getString(cursor.getColumnIndex("troopnick"));

				holder.nickView
						.setText((nick != null && nick.length() != 0) ? (nick + ":")
								: holder.senderUin);
			} else if (3000 == holder.troopType) {
				String nick = ((FriendManager) appInterface
						.getManager("FRIEND_MANAGER")).getDiscussMemberName(
						holder.friendUin, holder.senderUin);
				holder.nickView
						.setText((nick != null && nick.length() != 0) ? (nick + ":")
								: holder.senderUin);
			}
		}
	}

	/**
	 * Copies the row's columns into the holder. msgContent is the shared currentMsg, which
	 * getItemViewType may already have replaced with a decoded action body's msg, so it is not
	 * always the raw msg column.
	 */
	protected void fillHolder(Cursor cursor, ChatViewHolder holder) {
		holder.msgId = cursor.getLong(0);
		holder.selfUin = cursor.getString(cursor
				.getColumnIndex("selfuin"));
		holder.friendUin = cursor.getString(cursor
				.getColumnIndex("frienduin"));
		holder.senderUin = cursor.getString(cursor
				.getColumnIndex("senderuin"));
		holder.msgContent = currentMsg;
		holder.sendFlag = cursor.getInt(cursor.getColumnIndex("issend"));
		holder.troopType = cursor.getInt(cursor
				.getColumnIndex("istroop"));
		holder.extraFlag = cursor.getInt(cursor.getColumnIndex("extraflag"));
		holder.status = 0;
		holder.time = cursor.getLong(cursor.getColumnIndex("time"));
		holder.msgSeq = cursor.getLong(cursor.getColumnIndex("msgseq"));
		holder.vipBubbleId = (int)cursor.getLong(cursor.getColumnIndex("vipBubbleID"));
		holder.uniseq = cursor.getLong(cursor.getColumnIndex("uniseq"));
		holder.msgType = getCursor().getInt(getCursor().getColumnIndex("msgtype"));
		// A row without a positive uniseq takes the uniseq of a newly constructed MessageRecord
		// and writes it back through the message facade, so later binds of the row read the stored
		// value.
		if (holder.uniseq <= 0) {
			holder.uniseq = new MessageRecord().uniseq;
			appInterface
					.getMessageFacade()
					.updateMsgStatusByKey(holder.friendUin,
							holder.troopType, holder.msgId, holder.uniseq);
		}
	}

	/**
	 * 绑定公众号单图文消息
	 */
	private void bindPaSingleItem(View view, Context context, Cursor cursor) {
		// A fresh holder is built on every bind and stored only on the info_tail tag, where the
		// click listener finds it. The view itself keeps no holder.
		ChatViewHolder holder = new ChatViewHolder();
		fillHolder(cursor, holder);
		View singleView = view.findViewById(R.id.info_tail);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView date = (TextView) view.findViewById(R.id.date);
		ImageView cover = (ImageView) view.findViewById(R.id.cover);
		TextView single1 = (TextView) view.findViewById(R.id.single1);
		TextView single2 = (TextView) view.findViewById(R.id.single2);
		TextView single3 = (TextView) view.findViewById(R.id.single3);
		TextView single4 = (TextView) view.findViewById(R.id.single4);
		TextView single5 = (TextView) view.findViewById(R.id.single5);
		ArrayList<TextView> list = new ArrayList<TextView>();
		list.add(single1);
		list.add(single2);
		list.add(single3);
		list.add(single4);
		list.add(single5);
		TextView timeView = (TextView) view.findViewById(R.id.timestamp);
		long oldTime = chatActivity.msgTimes[cursor.getPosition()];
		if (oldTime > 0) {
			CharSequence time = TimeFormatterUtils.formatDateTime(context,
					3, oldTime * 1000);
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(time);
		} else {
			timeView.setVisibility(View.GONE);
		}

		// getItemViewType chose this layout only when the item list was non-empty and the first
		// item had a cover, so index 0 is present here.
		PAMessage pa = parsePaMessage(cursor);
		PAMessage.Item item = (PAMessage.Item) pa.items.get(0);
		holder.url = item.url;
		holder.actionUrl = item.actionUrl;
		holder.paType = pa.type;
		holder.layoutType = 5;

		title.setText(item.title);
		// The item time takes precedence over the message send time. Both are in seconds, and 0
		// means absent; when both are absent the date is hidden.
		long showTime = 0;
		if (item.time != 0) {
			showTime = item.time;
		} else if (pa.sendTime != 0) {
			showTime = pa.sendTime;
		}

		if (showTime != 0) {
			date.setText(TimeFormatterUtils.formatDateTimeMonthly(context,
					1000 * showTime));
			date.setVisibility(View.VISIBLE);
		} else {
			date.setVisibility(View.GONE);
		}

		// Any failure while building or loading the cover URL shows a fixed placeholder resource
		// instead.
		try {
			URL coverUrl = PubAccountHttpDownloader.makeURL(item.cover);
			URLDrawable drawable = URLDrawable.getDrawable(coverUrl);
			drawable.addHeader("my_uin", appInterface.getAccount());
			cover.setImageDrawable(drawable);
		} catch (Exception e) {
			cover.setImageResource(2130837556);
		}

		// Shows up to five digest lines. Three digests fill single1 to single3 and hide the last
		// two, and digests after the fifth are not shown.
		List<String> digestList = item.digestList;
		int digestCount = digestList != null ? digestList.size() : 0;

		for (int i = 0; i < list.size(); i++) {
			TextView tv = list.get(i);
			if (digestCount > i) {
				tv.setText(digestList.get(i));
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setVisibility(View.GONE);
			}
		}

		singleView.setTag(holder);
		singleView.setOnClickListener(chatActivity.dialogClickListener);
	}

	/**
	 * 绑定公众号多图文消息
	 */
	private void bindPaMultiItems(View view, Context context, Cursor cursor) {
		// One pixel per density unit, used as the height of each separator line; at density 2.0
		// that is 2 px.
		int tempWidth = (int) (1 * density);
		PAMessage pa = parsePaMessage(cursor);
		ArrayList<PAMessage.Item> items = pa.items;

		TextView timeView = (TextView) view.findViewById(R.id.timestamp);
		long oldTime = chatActivity.msgTimes[cursor.getPosition()];
		if (oldTime > 0) {
			CharSequence time = TimeFormatterUtils.formatDateTime(context,
					3, oldTime * 1000);
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(time);
		} else {
			timeView.setVisibility(View.GONE);
		}

		ViewGroup rootLayout = (ViewGroup) view.findViewById(R.id.multiInfo);
		// Inflates one child per item. The first item uses its own layout, and every later item is
		// preceded by a separator line. The last item uses a layout chosen by numeric id, and
		// middle items use the others layout. Only lists of two or more items reach this method.
		for (int i = 0; i < items.size(); i++) {
			final PAMessage.Item item = items.get(i);
			ChatViewHolder holder = new ChatViewHolder();
			holder.layoutType = 5;
			holder.url = item.url;
			holder.paType = pa.type;
			holder.actionUrl = item.actionUrl;

			View multiView = null;
			if (i == 0) {
				multiView = LayoutInflater.from(context).inflate(
						R.layout.square_chat_item_multi_first, null);
			} else if (i == items.size() - 1) {
				ImageView line = new ImageView(context);
				line.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, tempWidth));
				line.setBackgroundResource(R.drawable.common_h_splitline);
				rootLayout.addView(line);
				multiView = LayoutInflater.from(context).inflate(
						2130903081, null);
			} else {
				ImageView line = new ImageView(context);
				line.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, tempWidth));
				line.setBackgroundResource(R.drawable.common_h_splitline);
				rootLayout.addView(line);
				multiView = LayoutInflater.from(context).inflate(
						R.layout.square_chat_item_multi_others, null);
			}

			TextView title = (TextView) multiView.findViewById(R.id.multiTitle);
			ImageView cover = (ImageView) multiView.findViewById(2131296559);

			title.setText(item.title);
			try {
				// Unlike the single layout, the cover drawable here is built straight from the
				// cover string, without an account header.
				cover.setImageDrawable(URLDrawable.getDrawable(item.cover));
			} catch (Exception e) {
				cover.setImageResource(2130837556);
			}

			rootLayout.addView(multiView);
			multiView.setTag(holder);
			multiView.setOnClickListener(chatActivity.dialogClickListener);
		}
	}

	/**
	 * 绑定公众号文本消息
	 */
	private void bindPaTextItem(View view, Context context, Cursor cursor) {
		// fillHolder is not called here, so this holder carries only the link fields, the type and
		// layoutType 6.
		ChatViewHolder holder = new ChatViewHolder();
		PAMessage pa = parsePaMessage(cursor);
		ArrayList<PAMessage.Item> items = pa.items;

		TextView timeView = (TextView) view.findViewById(R.id.timestamp);
		long oldTime = chatActivity.msgTimes[cursor.getPosition()];
		if (oldTime > 0) {
			CharSequence time = TimeFormatterUtils.formatDateTime(context,
					3, oldTime * 1000);
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(time);
		} else {
			timeView.setVisibility(View.GONE);
		}

		ViewGroup singleView = (ViewGroup) view.findViewById(R.id.textItem);
		TextView single1 = (TextView) view.findViewById(R.id.singleText);
		TextView date = (TextView) view.findViewById(2131296575);
		TextView textTag1 = (TextView) view.findViewById(R.id.textTag1);
		TextView textTag2 = (TextView) view.findViewById(R.id.textTag2);
		TextView textTag3 = (TextView) view.findViewById(R.id.textTag3);
		TextView textTag4 = (TextView) view.findViewById(R.id.textTag4);
		TextView textTag5 = (TextView) view.findViewById(R.id.textTag5);
		ArrayList<TextView> list = new ArrayList<TextView>();
		list.add(textTag1);
		list.add(textTag2);
		list.add(textTag3);
		list.add(textTag4);
		list.add(textTag5);

		PAMessage.Item item = items.get(0);
		holder.url = item.url;
		holder.paType = pa.type;
		holder.actionUrl = item.actionUrl;
		holder.layoutType = 6;

		single1.setText(item.title);
		long showTime = 0;
		if (item.time != 0) {
			showTime = item.time;
		} else if (pa.sendTime != 0) {
			showTime = pa.sendTime;
		}
		// Today's times show HH:mm in the device locale. Yesterday shows the fixed string, and
		// older times use the monthly format.
		if (showTime != 0) {
			int index = TimeFormatterUtils.getDateName(1000 * showTime);
			if (index == R.string.chat_time_today) {
				date.setText(new SimpleDateFormat("HH:mm", context
						.getResources().getConfiguration().locale)
						.format(new Date(showTime * 1000)));
			} else if (index == R.string.chat_time_yesterday) {
				date.setText(R.string.chat_time_yesterday);
			} else {
				date.setText(TimeFormatterUtils.formatDateTimeMonthly(context,
						1000 * showTime));
			}
			date.setVisibility(View.VISIBLE);
		} else {
			date.setVisibility(View.GONE);
		}

		List<String> digestList = item.digestList;
		int digestCount = digestList != null ? digestList.size() : 0;

		for (int i = 0; i < list.size(); i++) {
			TextView tv = list.get(i);
			if (digestCount > i) {
				tv.setText(digestList.get(i));
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setVisibility(View.GONE);
			}
		}

		singleView.setTag(holder);
		singleView.setOnClickListener(chatActivity.dialogClickListener);
	}

	@Override
	public void notifyDataSetChanged() {
		// Resetting the cached latest ids makes updateStatusText ask the message proxy again on
		// the next bind, so the add-friend hint follows the newest message after a data change.
		cachedMsgIdType1000 = -1L;
		cachedMsgIdType1004 = -1L;
		cachedMsgIdType1001 = -1L;
		cachedMsgIdType1006 = -1L;
		super.notifyDataSetChanged();
	}

	/**
	 * Shows the add-friend hint for conversations whose uin is not a friend, and never on own
	 * messages. Rows that are friends or own messages hide the status view.
	 */
	private void updateStatusText(View view, ChatViewHolder holder) {
		// 若未添加对方为好友，增加提示文字
		FriendManager fm = (FriendManager) appInterface
				.getManager("FRIEND_MANAGER");
		if (!fm.isFriendUin(holder.friendUin) && !holder.isSelf()) {
			String text = null;
			// Share-app action codes never carry the hint.
			if (currentMsgType == -1003 || currentMsgType == -1031
					|| currentMsgType == -1032 || currentMsgType == -3001) {
				holder.statusView.setVisibility(View.GONE);
				return;
			}

			String senderUin = holder.senderUin;
			String troopUin = holder.friendUin;
			int visibility = View.GONE;
			// For each conversation type, the latest message id is fetched once and cached until
			// notifyDataSetChanged. Only the row with that id gets the text, so at most one row of
			// that type shows the hint.
			if (1000 == holder.troopType) {
				if (cachedMsgIdType1000 == -1)
					cachedMsgIdType1000 = appInterface.getProxyManager()
							.getMsgProxy()
							.getLatestMsgId(chatActivity.getCurrentUin(),
									holder.troopType);
				if (holder.msgId == cachedMsgIdType1000) {
					text = chatActivity.getFriendName();
					String senderName = appInterface
							.getDisplayNameByUin(senderUin);
					text = String.format(
							chatActivity.getString(R.string.chat_add_friend_troop),
							text, senderName);
					visibility = View.VISIBLE;
				}
			} else if (1004 == holder.troopType) {
				if (cachedMsgIdType1004 == -1) {
					cachedMsgIdType1004 = appInterface.getProxyManager()
							.getMsgProxy()
							.getLatestMsgId(chatActivity.getCurrentUin(),
									holder.troopType);
				}
				if (holder.msgId == cachedMsgIdType1004) {
					text = chatActivity.getFriendName();
					String senderName = appInterface.getDisplayName(senderUin,
							1);
					text = String.format(
							chatActivity
									.getString(R.string.chat_add_friend_discuss),
							text, senderName);
					visibility = View.VISIBLE;
				}
			} else if (1001 == holder.troopType) {
				if (cachedMsgIdType1001 == -1)
					cachedMsgIdType1001 = appInterface.getProxyManager()
							.getMsgProxy()
							.getLatestMsgId(chatActivity.getCurrentUin(),
									holder.troopType);
				if (holder.msgId == cachedMsgIdType1001) {
					text = chatActivity.getFriendName();
					text = String.format(
							chatActivity
									.getString(R.string.chat_add_friend_public),
							text);
					visibility = View.VISIBLE;
				}
			} else if (1006 == holder.troopType) {
				if (cachedMsgIdType1006 == -1)
					cachedMsgIdType1006 = appInterface.getProxyManager()
							.getMsgProxy()
							.getLatestMsgId(chatActivity.getCurrentUin(),
									holder.troopType);
				if (holder.msgId == cachedMsgIdType1006) {
					// Type 1006 fills its template with an empty name.
					String senderName = "";
					text = String
							.format(chatActivity
											.getString(R.string.chat_add_friend_public_accounts),
									senderName);
					visibility = View.VISIBLE;
				}
			}
			// A null or empty text hides the view, even on the matching row.
			if (text != null && !"".equals(text)) {
				holder.statusView.setText(text);
			} else {
				visibility = View.GONE;
			}
			holder.statusView.setVisibility(visibility);
		} else {
			holder.statusView.setVisibility(View.GONE);
		}
	}

	/**
	 * Makes the whole bubble the click target, then fills it from the file entity. The holder's
	 * own status is passed along and stored back by bindFileInfo.
	 */
	void bindFileItem(ChatViewHolder holder) {
		// 设置文件项点击事件
		holder.bubbleLayout.setOnClickListener(chatActivity.dialogClickListener);
		bindFileInfo(holder, holder.status, false);
	}

	public void bindTextMessage(View view, Context context, Cursor cursor) {
		// Tip rows have no bubble, so their holder holds only the content view, found by a numeric
		// id.
		ChatViewHolder holder = (ChatViewHolder) view.getTag();
		if (holder == null) {
			// ViewHolder 静态部分初始化
			holder = new ChatViewHolder();
			view.setTag(holder);
			holder.contentView = (TextView) view.findViewById(2131296676);
		}
		// Movement method and gravity are reset on every bind, because -1002 and -4001 change them
		// and the view may be recycled.
		holder.contentView.setMovementMethod(null);
		holder.contentView.setGravity(Gravity.CENTER);

		switch (currentMsgType) {
		case -1002:
			holder.filePath = currentMsg;
			bindHyperlinkMessage(holder);
			break;
		case -1001:
			// -1001 tips show the trimmed first field, and trimming also removes the leading
			// marker character.
			if (msgParts != null && msgParts.length > 0) {
				holder.filePath = msgParts[0].trim();
			}
			String content = holder.filePath;
			holder.contentView.setText(content);
			break;
		case -1004:
			holder.contentView.setText(currentMsg);
			break;
		case -4001:
			// Links found in the text become clickable spans. The text is left-aligned and uses a
			// link movement method so the spans receive taps.
			holder.contentView.setText(ChatUtils.recognizeHyperlink(currentMsg));
			holder.contentView.setGravity(Gravity.LEFT);
			holder.contentView
					.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		default:
			holder.contentView.setText(currentMsg);
			break;
		}
	}

	/**
	 * Binds kinds not handled elsewhere. It uses the holder that bindMessageView has just
	 * attached, and re-reads msgtype from the cursor.
	 */
	public void bindLegacyMessage(View v, Context context, Cursor cursor) {
		ChatViewHolder holder = (ChatViewHolder) v.getTag();
		int msgType = cursor.getInt(cursor.getColumnIndex("msgtype"));
		QLog.d(TAG, 2, "bindViewOld msgType " + msgType);
		// Type 201 in conversation type 1001, and share codes -30002 and -30003, take their text
		// and action from the decoded action body.
		if ((msgType == 201) && (holder.troopType == 1001)) {
			holder.msgContent = actionMsgBody.msg;
			holder.filePath = actionMsgBody.action;
		}
		// 应用分享消息单独处理
		if ((msgType == -30002) || msgType == -30003) {
			holder.msgContent = actionMsgBody.msg;
			holder.action = actionMsgBody.action;
			holder.shareAppType = msgType;
			holder.shareAppId = actionMsgBody.shareAppID;
		}
		// Marked content is parsed the same way as in initTextMessageView. Only layout 1 or 65538
		// binds an image; any other layout leaves an empty but clickable bubble.
		if (holder.msgContent != null && holder.msgContent.length() > 0
				&& holder.msgContent.charAt(0) == 22) {
			holder.contentView.setAutoLinkMask(0);
			holder.contentView.setMovementMethod(null);
			holder.contentView.setText(null);

			if (msgParts != null && msgParts.length > 0) {
				holder.filePath = msgParts[0].trim();
			} else {
				holder.filePath = "";
			}
			if (msgParts != null && msgParts.length > 1) {
				holder.fileSize = parseLongPart(msgParts[1], 0);
			} else {
				holder.fileSize = 0;
			}

			int layoutType = 0;

			if (msgParts != null && msgParts.length > 2) {
				layoutType = parseIntPart(msgParts[2], 0);
			}

			holder.layoutType = layoutType;
			holder.cacheKey = getMsgKey(holder);

			switch (layoutType) {
			case 65538:
			case 1: {
				// -20000 with nine or more parts reads the extra fields. Otherwise the trimmed
				// field 4 is the server path, or null when there are fewer than five parts.
				if (msgType == -20000 && msgParts != null && msgParts.length > 8) {
					holder.serverPath = msgParts[4];
					holder.extraStr1 = msgParts[5];
					holder.extraStr2 = msgParts[6];
					holder.extraLong = parseLongPart(msgParts[7], 0);
					holder.extraInt = parseIntPart(msgParts[8], 0);
				} else if (msgParts != null && msgParts.length > 4) {
					holder.serverPath = msgParts[4].trim();
				} else {
					holder.serverPath = null;
				}
				bindImageItem(holder);
			}
				break;
			default:
				break;
			}

			holder.bubbleLayout.setOnClickListener(chatActivity.dialogClickListener);
		} else {
			holder.cacheKey = null;
			bindPlainText(holder);
		}
	}

	/**
	 * Clears the links and text left by a recycled text row, then parses fields 0 to 2 as path,
	 * size and layout type. Parts [marker + p, 512, 1] give filePath p after trimming, fileSize
	 * 512 and layoutType 1. Missing or bad fields fall back to an empty string, 0 and 0.
	 */
	private void initTextMessageView(ChatViewHolder holder) {
		holder.contentView.setAutoLinkMask(0);
		holder.contentView.setMovementMethod(null);
		holder.contentView.setText(null);

		if (msgParts != null && msgParts.length > 0) {
			holder.filePath = msgParts[0].trim();
		} else {
			holder.filePath = "";
		}
		if (msgParts != null && msgParts.length > 1) {
			holder.fileSize = parseLongPart(msgParts[1], 0);
		} else {
			holder.fileSize = 0;
		}

		int layoutType = 0;
		if (msgParts != null && msgParts.length > 2) {
			layoutType = parseIntPart(msgParts[2], 0);
		}

		holder.layoutType = layoutType;
		holder.cacheKey = getMsgKey(holder);
		holder.bubbleLayout.setOnClickListener(chatActivity.dialogClickListener);
	}

	/**
	 * 根据发送的消息类型来绑定消息到气泡中 
	 */
	private void layoutBubble(ChatViewHolder holder, int viewType) {
		if (holder != null) {
			// needsLinkPreview selects a variant of the bubble resource for image, map and similar
			// content.
			int bubbleId = holder.bubbleInfo.getBubbleRes(holder.isSelf(),
					needsLinkPreview(viewType, holder));
			int bubbleTailId = holder.bubbleInfo.getTailRes(holder.isSelf());
			int rightBubbleTailId = holder.bubbleInfo.getRightTailRes();
			int leftPadding = paddingLeft, rightPadding = paddingRight;
			Drawable bubbleDrawable = null;
			Drawable tailDrawable = null;
			try {
				// 处理主消息体气泡样式
				if (holder.isSelf() && holder.bubbleInfo.getSkinId() != 0) {
					int maskId = holder.bubbleInfo.getSkinId();
					bubbleDrawable = NinePatchUtils.createDrawableRotateFromId(
							bubbleId, maskId);
					
					 // 处理气泡的尾巴
					if (holder.bubbleInfo.hasTail != true) {
						tailDrawable = NinePatchUtils.createDrawableRotateFromId(bubbleTailId, maskId);
					} else {
						tailDrawable = NinePatchUtils.createDrawableRotateFromId(rightBubbleTailId, -1);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				tailDrawable = null;
			}
			
			//处理文件消息类型
			if (viewType == ITEM_VIEW_TYPE_FILE) {
				// 设置图标和文字边距
				RelativeLayout.LayoutParams bubbleParam = (RelativeLayout.LayoutParams) holder.bubbleLayout
						.getLayoutParams();
				if (holder.isSelf()) {
					if (holder.bubbleInfo.getSkinId() == 0) {
						holder.bubbleLayout.setBackgroundResource(bubbleId);
					} else {
						holder.bubbleLayout.setBackgroundDrawable(bubbleDrawable);
						holder.bubbleDrawable = bubbleDrawable;
						holder.bubbleDrawable2 = tailDrawable;
					}
					bubbleParam.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
					// addRule with anchor 0 removes the opposite rule, which a recycled view may
					// still carry from a row on the other side.
					bubbleParam.addRule(RelativeLayout.RIGHT_OF, 0);
				} else {
					holder.bubbleLayout.setBackgroundResource(bubbleId);
					bubbleParam.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
					bubbleParam.addRule(RelativeLayout.LEFT_OF, 0);
				}

				//处理语音类型
			} else if (viewType == ITEM_VIEW_TYPE_AV){ 
				// 设置图标和文字边距
				RelativeLayout.LayoutParams timeParam = (RelativeLayout.LayoutParams) holder.contentView
						.getLayoutParams();
				// Drops any vertical centering a previous bind left on the content view.
				timeParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				RelativeLayout.LayoutParams bubbleParam = (RelativeLayout.LayoutParams) holder.bubbleLayout
						.getLayoutParams();
				RelativeLayout.LayoutParams tailParam = (RelativeLayout.LayoutParams) holder.bubbleBg
						.getLayoutParams();
				RelativeLayout.LayoutParams iconParam = (RelativeLayout.LayoutParams) holder.leftIcon
						.getLayoutParams();
				if (holder.isSelf()) {
					if (holder.bubbleInfo.getSkinId() == 0) {
						holder.bubbleLayout.setBackgroundResource(bubbleId);
						holder.bubbleBg.setBackgroundResource(bubbleTailId);
					} else {
						// 绘制气泡的背景
						holder.bubbleLayout
								.setBackgroundDrawable(bubbleDrawable);
						holder.bubbleBg.setBackgroundDrawable(tailDrawable);
						holder.bubbleDrawable = bubbleDrawable;
						holder.bubbleDrawable2 = tailDrawable;
					}
					bubbleParam.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
					bubbleParam.addRule(RelativeLayout.RIGHT_OF, 0);
					tailParam.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
					tailParam.addRule(RelativeLayout.RIGHT_OF, 0);
					iconParam.addRule(RelativeLayout.RIGHT_OF, R.id.text);
					timeParam.addRule(RelativeLayout.RIGHT_OF, 0);

				} else {
					holder.bubbleLayout.setBackgroundResource(bubbleId);
					holder.bubbleBg.setBackgroundResource(bubbleTailId);
					bubbleParam.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
					bubbleParam.addRule(RelativeLayout.LEFT_OF, 0);
					tailParam.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
					tailParam.addRule(RelativeLayout.LEFT_OF, 0);
					iconParam.addRule(RelativeLayout.RIGHT_OF, 0);
			     	timeParam.addRule(RelativeLayout.RIGHT_OF, R.id.leftIcon);
				}

				//处理市场表情类型
			} else if (viewType == ITEM_VIEW_TYPE_MARKFACE) {
				RelativeLayout.LayoutParams bubbleParam = (RelativeLayout.LayoutParams) holder.bubbleLayout
						.getLayoutParams();
				if (holder.isSelf()) {
					if (holder.bubbleInfo.getSkinId() == 0) {
						holder.bubbleLayout.setBackgroundResource(bubbleId);
					} else {
						holder.bubbleLayout
								.setBackgroundDrawable(bubbleDrawable);
						holder.bubbleDrawable = bubbleDrawable;
						holder.bubbleDrawable2 = tailDrawable;
					}
					bubbleParam.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
					bubbleParam.addRule(RelativeLayout.RIGHT_OF, 0);
				} else {
					holder.bubbleLayout.setBackgroundResource(bubbleId);
					bubbleParam.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
					bubbleParam.addRule(RelativeLayout.LEFT_OF, 0);
				}

				RelativeLayout.LayoutParams thumbParam = (RelativeLayout.LayoutParams) holder.thumbIcon
						.getLayoutParams();
				RelativeLayout.LayoutParams loadingParam = (RelativeLayout.LayoutParams) holder.thumbLoading
						.getLayoutParams();
				// The market face thumb and its spinner sit next to the bubble, on the side away
				// from the avatar.
				if (holder.isSelf()) {
					thumbParam.addRule(RelativeLayout.LEFT_OF, R.id.bubble);
					thumbParam.addRule(RelativeLayout.RIGHT_OF, 0);
					loadingParam.addRule(RelativeLayout.LEFT_OF, R.id.bubble);
					loadingParam.addRule(RelativeLayout.RIGHT_OF, 0);
				} else {
					thumbParam.addRule(RelativeLayout.RIGHT_OF, R.id.bubble);
					thumbParam.addRule(RelativeLayout.LEFT_OF, 0);
					loadingParam.addRule(RelativeLayout.RIGHT_OF, R.id.bubble);
					loadingParam.addRule(RelativeLayout.LEFT_OF, 0);
				}
			} else {
				RelativeLayout.LayoutParams timeParam = (RelativeLayout.LayoutParams) holder.contentView
						.getLayoutParams();
				timeParam.addRule(RelativeLayout.CENTER_VERTICAL, 0);
				RelativeLayout.LayoutParams bubbleParam = (RelativeLayout.LayoutParams) holder.bubbleLayout
						.getLayoutParams();
				RelativeLayout.LayoutParams tailParam = (RelativeLayout.LayoutParams) holder.bubbleBg
						.getLayoutParams();
				if (holder.isSelf()) {
					if (holder.bubbleInfo.getSkinId() == 0) {
						holder.bubbleLayout.setBackgroundResource(bubbleId);
						holder.bubbleBg.setBackgroundResource(bubbleTailId);
					} else {
						// 绘制气泡的背景
						holder.bubbleBg.setBackgroundDrawable(tailDrawable);
						holder.bubbleLayout
								.setBackgroundDrawable(bubbleDrawable);
						holder.bubbleDrawable = bubbleDrawable;
						holder.bubbleDrawable2 = tailDrawable;
					}
					bubbleParam.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
					bubbleParam.addRule(RelativeLayout.RIGHT_OF, 0);
					tailParam.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
					tailParam.addRule(RelativeLayout.RIGHT_OF, 0);
				} else {
					holder.bubbleLayout.setBackgroundResource(bubbleId);
					holder.bubbleBg.setBackgroundResource(bubbleTailId);
					bubbleParam.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
					bubbleParam.addRule(RelativeLayout.LEFT_OF, 0);
					tailParam.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
					tailParam.addRule(RelativeLayout.LEFT_OF, 0);
				}
			}
			// 调整气泡旁失败图标和发送状态的位置
			RelativeLayout.LayoutParams folderParam = (RelativeLayout.LayoutParams) holder.failIcon
					.getLayoutParams();
			RelativeLayout.LayoutParams msgStatusParam = (RelativeLayout.LayoutParams) holder.sendingBar
					.getLayoutParams();
			RelativeLayout.LayoutParams avatarParam = (RelativeLayout.LayoutParams) holder.avatarView
					.getLayoutParams();
			RelativeLayout.LayoutParams nickParam = (RelativeLayout.LayoutParams) holder.nickView
					.getLayoutParams();
			// The fail icon and sending spinner line up with the bubble's bottom edge, on the side
			// away from the avatar.
			folderParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bubble);
			msgStatusParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bubble);
			if (holder.isSelf()) {
				avatarParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				avatarParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				nickParam.addRule(RelativeLayout.LEFT_OF, R.id.avatar);
				nickParam.addRule(RelativeLayout.RIGHT_OF, 0);
				folderParam.addRule(RelativeLayout.LEFT_OF, R.id.bubble);
				folderParam.addRule(RelativeLayout.RIGHT_OF, 0);
				msgStatusParam.addRule(RelativeLayout.LEFT_OF, R.id.bubble);
				msgStatusParam.addRule(RelativeLayout.RIGHT_OF, 0);
				holder.nickView.setVisibility(View.GONE);
				// 自己发送的消息左右内边距互换
				rightPadding = holder.bubbleInfo.getSkinId() != 0 ? context.getResources()
						.getDimensionPixelSize(2131427399) : paddingLeft;
				leftPadding = paddingRight;
			} else {
				avatarParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				avatarParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				nickParam.addRule(RelativeLayout.LEFT_OF, 0);
				nickParam.addRule(RelativeLayout.RIGHT_OF, R.id.avatar);
				folderParam.addRule(RelativeLayout.LEFT_OF, 0);
				folderParam.addRule(RelativeLayout.RIGHT_OF, R.id.bubble);
				msgStatusParam.addRule(RelativeLayout.LEFT_OF, 0);
				msgStatusParam.addRule(RelativeLayout.RIGHT_OF, R.id.bubble);
				holder.avatarView.setVisibility(View.VISIBLE);

				// 群和讨论组消息显示昵称
				if (holder.troopType != 1 && holder.troopType != 3000) {
					holder.nickView.setVisibility(View.GONE);
				} else {
					holder.nickView.setVisibility(View.VISIBLE);
				}
			}
			holder.bubbleLayout.setPadding(leftPadding, paddingTop,
					rightPadding, paddingBottom);
		}

	}

	/*fill shareAppInfos*/
	private void fillShareAppInfo(ChatViewHolder holder) {
		// These action codes fill the share fields only for conversation type 1001, with share id
		// 0. In other conversations the holder's share fields are not changed here.
		if(currentMsgType == -1003 || currentMsgType == -1032 ||
				currentMsgType == -1031 || currentMsgType == -3001){
			if(holder.troopType == 1001){
				holder.msgContent = actionMsgBody.msg;
				holder.action = actionMsgBody.action;
				holder.shareAppType = currentMsgType;
				holder.shareAppId = 0;
			}
		}else if (ActionMsgUtil.isShareAppActionMsg(currentMsgType)) {
			String contentValue = actionMsgBody.actMsgContentValue;
			// "".endsWith(x) is true only when x is empty, so msg is used when the content value
			// is null or empty.
			if ((contentValue == null) || ("".endsWith(contentValue))) {
				holder.msgContent = actionMsgBody.msg;
			} else {
				holder.msgContent = actionMsgBody.actMsgContentValue;
			}
			holder.action = actionMsgBody.action;
			holder.shareAppType = currentMsgType;
			holder.shareAppId = actionMsgBody.shareAppID;
		} else {
			// Rows that are not share messages clear the share fields a recycled holder may still
			// carry. msgContent stays as fillHolder set it.
			holder.action = null;
			holder.shareAppType = 0;
			holder.shareAppId = 0;
		}
	}

	/*set bounds of compoundDrawables*/
	private void applyThumbDrawable(View targetView, Drawable imgDrawable, boolean drawTop) {
		// Rounds the image corners, sizes the image and sets it as the left or top compound
		// drawable. Top drawing is used for mixed share content and sets every padding to
		// iconPadding; left drawing sets padding to 0.
		Drawable thumb = null;
		TextView textView = (TextView) targetView;
    	if (imgDrawable != null) {  
        	Bitmap originBitmap = SkinUtils.getDrawableBitmap(imgDrawable);
        	if (originBitmap != null) {  //设置圆角图片
        		int imgSize = Math.max(0, Math.max(originBitmap.getHeight(), originBitmap.getWidth()));
                // Top images keep square corners, while left thumbs get a radius from
                // getRoundRadius based on the larger side.
                int radius = drawTop ? 0 : getRoundRadius(imgSize);
                Bitmap roundBitmap = ImageUtil.round(originBitmap, radius);
                
                if (roundBitmap != null) {
                	thumb = new BitmapDrawable(roundBitmap);
                } else {
                	thumb = imgDrawable;
                }
        	} else {
        		thumb = imgDrawable;
        	}
        	
        	// Top images are bounded to 36..100. When the URLDrawable reports status 1, the bounds
        	// widen to 136 and the maximum image width in dp; maxImageWidth 480 px at density 2
        	// gives (int)(240 + 0.5) = 240.
        	if (drawTop) {
        		int paddingPX = 36, maxSizePX = 100;
                if (thumb instanceof URLDrawable) {
                	int status = ((URLDrawable)thumb).getStatus();
                	if (status == 1) {
            			paddingPX = 136;
                		maxSizePX = (int)(maxImageWidth / density + 0.5);
                	}
                }
            	thumb.setBounds(ImageUtil.calculateThumbBounds(imgDrawable, paddingPX, maxSizePX, density));
        	} else {
        		thumb.setBounds(ImageUtil.calculateThumbBounds(imgDrawable, THUMB_MIN_SIZE, THUMB_MAX_SIZE, density));
        	}
    	}
        
    	if (textView != null && thumb != null) {
    		textView.setCompoundDrawablePadding(0);
    		int paddingPX = 0; 
    		if (drawTop) {
    			textView.setCompoundDrawables(null, thumb, null, null);
    			paddingPX = iconPadding;
			} else {
				textView.setCompoundDrawables(thumb, null, null, null);
			}
    		textView.setPadding(paddingPX, paddingPX, paddingPX, paddingPX);
    	}
    }
	
	private int getRoundRadius(int imgSize) {
		// Scaling starts only above 150. imgSize 300 gives a scale of 3.0 and a radius of 27 at
		// density 2, while 140 keeps scale 1 and radius 9. Densities up to 2.0 use base 9 and
		// higher ones use base 4, so size 300 at density 3 gives 12.
		float widthScale = 1.0f;
		if (imgSize > (THUMB_MAX_SIZE + 50)) {
			widthScale = (float) imgSize / THUMB_MAX_SIZE;
		}
    	int radius;
    	if (density <= 1.5) {
    		radius = (int)(9 * widthScale);
    	} else if (density <= 2.0) {
    		radius = (int)(9 * widthScale);
    	}else {
    		radius = (int)(4 * widthScale);
    	}
		return radius;
	}

    /* update progress info by the transfer status */
	private void updateProgress(ChatViewHolder holder, int status, boolean resetFileState) { 
		// Status 4001 sets the progress text back to 0, and any other status starts it. The view
		// is then made visible if it was not.
		if(status == 4001) {
			holder.progressText.setProgress(0);
		} else {
			holder.progressText.startProgress();
		}
		if (holder.progressText.getVisibility() != View.VISIBLE) {
			holder.progressText.setVisibility(View.VISIBLE);
		}
	}
	
	private void bindImageSending(ChatViewHolder holder, int status, boolean resetFileState) {
		// 设置进度条背景
        Drawable  contentDrawable = null;
		// Builds the progress overlay from the first compound drawable's size. The mask resource
		// is scaled to that size and rounded like the thumb, with square corners for share
		// content. It is then wrapped in a ClipDrawable clipped vertically from the top, so the
		// drawable's level decides how much of the mask shows.
		if (holder.contentView.getCompoundDrawables() != null && holder.contentView.getCompoundDrawables().length > 0 &&
				holder.contentView.getCompoundDrawables()[0] != null 
				&& (contentDrawable = holder.contentView.getCompoundDrawables()[0]) != null) { 
			int radius = 0;
        	Bitmap waveBg = null;
        	int imgWidth, imgHeight;
        	Bitmap originBitmap = SkinUtils.getDrawableBitmap(contentDrawable);
        	if (originBitmap != null) {
        		imgWidth = originBitmap.getWidth();
        		imgHeight = originBitmap.getHeight();
        	} else {
        		imgWidth = contentDrawable.getIntrinsicWidth();
        		imgHeight = contentDrawable.getIntrinsicHeight();
        	}
        	radius = getRoundRadius(Math.max(0, Math.max(imgWidth, imgHeight)));
        	try {
        		Bitmap scaledBg = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(chatActivity.getResources(),
        				R.drawable.aio_image_mask), imgWidth, imgHeight, false);
        		waveBg = ImageUtil.round(scaledBg, ActionMsgUtil.isShareAppActionMsg(holder.shareAppType)?0:radius);
        		// The scaled copy is recycled after rounding. An OutOfMemoryError leaves waveBg
        		// null, and the background is then set to null.
        		if (scaledBg != null) {
        			scaledBg.recycle();
        		}
        	} catch (OutOfMemoryError e) {
        		QLog.e(TAG, "showImageItemSend  OOM ");	
        	}
        	
        	if (waveBg != null) {
    			ClipDrawable clipDrawable = new ClipDrawable(new BitmapDrawable(waveBg), Gravity.TOP, ClipDrawable.VERTICAL);
    			holder.progressText.setBackgroundDrawable(clipDrawable);
        	} else {
        		holder.progressText.setBackgroundDrawable(null);
        	}
		} 
		
		// Attaches the running transfer processor, when it is a BaseTransProcessor, so the
		// progress text can follow it.
		IProcessor processor = appInterface.getTransFileController().getProcessor(holder.friendUin, holder.msgId);
		if (processor instanceof BaseTransProcessor) {
			holder.progressText.setProcessor((BaseTransProcessor) processor);
		}
		updateTransferStatus(holder, status, resetFileState);
	}
	
	/*set transfer status*/
	public void updateTransferStatus(ChatViewHolder holder, int status, boolean resetFileStatus) {
		// Codes without a case leave the fail icon invisible.
		int failIconVisibility = View.INVISIBLE;
		switch (status) {
		// On an outgoing row, -1 shows a zeroed progress text. On an incoming row it hides the
		// progress text and, unless resetFileStatus is set, hides the spinner and shows a rounded
		// placeholder image.
		case -1:
			if (holder.isOutgoing()) {//发送状态
				holder.progressText.setProgress(0);
				holder.progressText.setVisibility(View.VISIBLE);
				updateProgress(holder, status, resetFileStatus);
				break;
			}
			//接收状态
			holder.progressText.setVisibility(View.GONE);
			if(!resetFileStatus){
				holder.progressBar.setVisibility(View.GONE);
				setRoundedTextDrawable(holder.contentView, chatActivity.getResources().getDrawable(2130837554));
			}
			break;
		case 1000:
		case 1002:
			// While the activity has reuploadPending, these codes show the fail icon. Otherwise
			// they fall through to the 4001 case and run the progress.
			if(chatActivity.reuploadPending) {
				holder.failIcon.setImageResource(R.drawable.aio_fail);
				holder.progressText.setVisibility(View.GONE);
				failIconVisibility = View.VISIBLE;
				break;
			}
		case 4001:
			updateProgress(holder, status, resetFileStatus);
			break;
		case 1001:
			holder.progressText.setProgress(0);
			holder.progressText.setVisibility(View.VISIBLE);
			updateProgress(holder, status, resetFileStatus);
			break;
		case 1003:
			holder.progressText.setProgress(0);
			holder.progressText.setVisibility(View.GONE);
			break;
		case 1004:
		case 1005:
			holder.failIcon.setImageResource(R.drawable.aio_fail);
			holder.progressText.setVisibility(View.GONE);
			failIconVisibility = View.VISIBLE;
			break;
		case 2000:
		case 2001:
		case 2002:
			// 2000 to 2002 show the spinner. Unless resetFileStatus is set, they also show a
			// rounded placeholder image.
			if(!resetFileStatus){
				setRoundedTextDrawable(holder.contentView, chatActivity.getResources().getDrawable(2130837554));
			}
		    holder.progressBar.setVisibility(View.VISIBLE);
			break;
		case 2003:
			holder.progressBar.setVisibility(View.GONE);
			break;
		case 2004:
		case 2005:
			holder.progressBar.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		// Direction overrides the cases above: outgoing rows never show the spinner and incoming
		// rows never show the progress text. Share rows show neither.
		if(holder.isOutgoing()){
			holder.progressBar.setVisibility(View.GONE);
		}else {
			holder.progressText.setVisibility(View.GONE);
		}
		
		if(ActionMsgUtil.isShareAppActionMsg(holder.shareAppType) || holder.shareAppType == -3001){
			holder.progressBar.setVisibility(View.GONE);
			holder.progressText.setVisibility(View.GONE);
		}
		
		// Records the final state and clears any blink animation a voice row left on the bubble.
		holder.state = status;
		holder.bubbleLayout.setAnimation(null);
		holder.failIcon.setVisibility(failIconVisibility);
		holder.sendingBar.setVisibility(View.GONE);
	}
	
	/**
	 * Concatenates friendUin, msgId and troopType with no separator; for example, "100", 7 and 0
	 * give "10070".
	 */
	private String getMsgKey(ChatViewHolder holder) {
		return holder.friendUin + holder.msgId + holder.troopType;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, surrounding spaces or non-digits,
	 * and each of those gives the default. Callers trim fields where spaces may occur.
	 */
	private static int parseIntPart(String value, int defaultValue) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	/**
	 * Same contract as parseIntPart for long values: null or any text that does not parse returns
	 * the default.
	 */
	private static long parseLongPart(String value, long defaultValue) {
		try {
			return Long.parseLong(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
	
	/**
	 * 显示文件的大小、有效期和传输状态
	 */
	public void bindFileInfo(ChatViewHolder holder, int status, boolean resetFileState) {
		// Reads the entity from the activity rather than from the holder, so the name and size
		// shown follow the file manager's current data.
		FileManagerEntity entity = chatActivity.getFileEntity(holder);
		holder.fileNameView.setText(entity.fileName);
		String start = null;
		String end = null;
		String temp = chatActivity.getString(R.string.file_state_split);
		// Cloud type 1 appends an offline expiry description. With no lastTime it uses a fixed
		// span of 604800000 ms from srvTime; otherwise it uses lastTime minus srvTime. Type 2
		// appends the permanence string, and other types show only the size.
		switch (entity.cloudType) {
		case 1:
			start = FileUtil.filesizeToString(entity.fileSize);
			if (entity.lastTime == 0) {
				end = FileManagerUtil.getOfflineDesc(entity.srvTime, 604800000L);
				holder.fileSizeView.setText(start + temp + end);
				break;
			}
			end = FileManagerUtil.getOfflineDesc(entity.srvTime, entity.lastTime - entity.srvTime);
			holder.fileSizeView.setText(start + temp + end);
			break;
		case 2:
			start = FileUtil.filesizeToString(entity.fileSize);
			end = chatActivity.getString(R.string.chat_time_permanence);
			holder.fileSizeView.setText(start + temp + end);
			break;
		case 3:
			holder.fileSizeView.setText(FileUtil.filesizeToString(entity.fileSize));
			break;
		default:
			holder.fileSizeView.setText(FileUtil.filesizeToString(entity.fileSize));
			break;
		}
		// 处理文件状态
		int visibility = View.INVISIBLE;
		// This switch reads the entity's status, while the status argument is the value stored
		// into the holder afterwards.
		switch (entity.status) {
		case -1:
			holder.fileProgressBar.setProgress(0);
			holder.fileProgressBar.setVisibility(View.INVISIBLE);
			holder.fileStateView.setVisibility(View.GONE);
			break;
		case 0:
			visibility = View.VISIBLE;
			holder.failIcon.setImageResource(R.drawable.aio_fail);
			holder.fileProgressBar.setVisibility(View.INVISIBLE);
			holder.fileStateView.setVisibility(View.GONE);
			break;
		case 1:
			holder.fileStateView.setVisibility(View.GONE);
			holder.fileProgressBar.setProgress(0);
			holder.fileProgressBar.setVisibility(View.INVISIBLE);
			if (!holder.isSelf()) {
				holder.fileStateView.setText(temp + chatActivity.getString(R.string.file_state_wait_to_recv));
				holder.fileStateView.setVisibility(View.VISIBLE);
			}
			break;
		// Status 2 shows progress as a percentage of fProgress, so 0.35 gives 35. It then falls
		// through into the default case, which hides the state text.
		case 2:
			holder.fileStateView.setVisibility(View.GONE);
			holder.fileProgressBar.setProgress((int)(entity.fProgress * 100));
			holder.fileProgressBar.setVisibility(View.VISIBLE);
		default:
			holder.fileStateView.setVisibility(View.GONE);
			break;
		case 3:
			holder.fileStateView.setVisibility(View.GONE);
			holder.fileProgressBar.setProgress(0);
			holder.fileProgressBar.setVisibility(View.INVISIBLE);
			// The offline-transfer note appears only on own messages with cloud type 3.
			if (holder.isSelf() && 3 == entity.cloudType) {
				holder.fileStateView.setText(temp + chatActivity.getString(R.string.file_state_transfered_offline));
				holder.fileStateView.setVisibility(View.VISIBLE);
			}
			break;
		}
		holder.status = status;
		holder.failIcon.setVisibility(visibility);
		FileManagerUtil.setFileIcon(holder.fileIcon, entity);
	}

	/* handle IMAGE_TYPE_SEND */
	private void handleImageSend(ChatViewHolder holder) {
		QLog.d(TAG, 2, "<--handleImageSendNew url=" + holder.filePath);
		// Share-app rows and codes -3001, -30002 and -30003 count as mixed. For them
		// createImageDrawable requests the full image rather than the thumbnail, and it is drawn
		// on top.
		boolean isMixed = ActionMsgUtil.isShareAppActionMsg(holder.shareAppType) || holder.shareAppType == -3001 || 
				holder.shareAppType == -30002 || holder.shareAppType == -30003;
		String url = null;
		URLDrawable thumb = createImageDrawable(holder, isMixed, true, "handleImageSendNew");
	
		// Share rows use the original path and show the share source text. Other rows use a
		// thumbnail path and compress a new thumbnail from the original when neither the thumbnail
		// file nor a disk cache entry exists.
		if (ActionMsgUtil.isShareAppActionMsg(holder.shareAppType) || 
				holder.shareAppType == -3001) {
			url = holder.filePath;
			bindShareAppText(holder, true);
		} else {
			url = ImageUtil.getThumbPath(chatActivity, holder.filePath);
			if (!FileUtils.fileExists(url)) {
				if (FileUtils.fileExists(holder.filePath)
						&& !thumb
								.hasDiskCache()) {
					QLog.d(TAG, 2, "<--handleImageSendNew compressAIOThumbImg" );
					ImageUtil.compressAIOThumbImg(BaseApplication.getContext(),
							holder.filePath, url);
				}
			}
		}
		// For locally sent messages, a file header tells the drawable which local file to read.
		if (MsgUtils.isSendFromLocal(holder.sendFlag)) {
			thumb.addHeader("file", url);
		}
		setTextDrawableSimple(holder.contentView, thumb);
		applyThumbDrawable(holder.contentView, thumb, isMixed);
		holder.contentView.setTag(R.id.IMAGE_FILE, url);

		QLog.d(TAG, 2, "[up]handleImageSendNew fileSize" + holder.fileSize + 
				" holder._id " + holder.msgId + " holder.url " +holder.filePath);

		// A positive size marks the upload as finished (1003). Otherwise the transfer controller
		// supplies the state: with no processor it is 1001 while the activity still queues the
		// image and 1005 otherwise, and a forwarding processor gives 4001.
		if (holder.fileSize > 0) {
			holder.state = 1003;
			bindImageSending(holder, 1003, false);

		} else {
			holder.cacheKey = getMsgKey(holder);
			holder.state = appInterface.getTransFileController().
					getTransferStatus(
							holder.friendUin, holder.filePath, holder.msgId);
			IProcessor p = appInterface.getTransFileController()
					.getProcessor(
							holder.friendUin, holder.filePath, holder.msgId);
			// 根据图片是否处于等待发送队列中确定初始状态
			boolean isContains = chatActivity.hasPendingImage(holder.msgId);

			if (p == null) {
				if (isContains) { // 等待
					holder.state = 1001;
				} else {
					holder.state = 1005;
				}
			} else if (p instanceof ForwardImageProcessor) {
				holder.state = 4001;
			}
			bindImageSending(holder, holder.state, false);
		}
	}

	/**
	 * 设置加载状态图标
	 */
	public void setLoadingIndicator(ChatViewHolder holder, int thumbTag) {
		if (thumbTag == 2) {
			holder.thumbLoading.setVisibility(View.VISIBLE);
			holder.thumbIcon.setVisibility(View.GONE);
		} else if (thumbTag == 1) {
			holder.thumbLoading.setVisibility(View.GONE);
			holder.thumbIcon.setVisibility(View.VISIBLE);
		} else {
			holder.thumbLoading.setVisibility(View.GONE);
			holder.thumbIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置表情Drawable
	 */
	public void bindEmoticon(ChatViewHolder holder, int thumbTag) {
		// Without emoticon info, or with a tag that has no case, an unknown-shadow placeholder
		// shows. Only HAS_NO_IMAGE also asks EmoticonUtils to pull the image for the package and
		// key. A big or static lookup that returns null leaves the previous compound drawable in
		// place.
		if (holder.emoticonInfo == null) {
			Drawable unknowShadow = chatActivity.getResources().getDrawable(
					R.drawable.unknown_shadow);
			setTextDrawable(holder.contentView, unknowShadow,
					3, false);
		} else {
			holder.thumbState = thumbTag;
			if (thumbTag == HAS_BIG_IMAGE) {
				Drawable bigDrawable = holder.emoticonInfo
						.getBigDrawable(chatActivity, density);
				if (bigDrawable != null) {
					setTextDrawable(holder.contentView, bigDrawable,
							3, false);
				}

			} else if (thumbTag == HAS_STATIC_IMAGE) {
				Drawable staticDrawable = holder.emoticonInfo
						.getStaticDrawable(chatActivity, density);
				if (staticDrawable != null) {
					setTextDrawable(holder.contentView, staticDrawable,
							3, false);
				}
			} else {
				Drawable unknowShadow = chatActivity.getResources().getDrawable(
						R.drawable.unknown_shadow);
				setTextDrawable(holder.contentView, unknowShadow,
						3, false);
				if (thumbTag == HAS_NO_IMAGE) {
					EmoticonUtils.pullEmoticonDrawable(appInterface,
							holder.emoticonInfo.pkgId,
							holder.emoticonInfo.emoticonKey);
				}
			}
		}
	}
	
	/*bind market face icon*/
	private void bindMarkFace(ChatViewHolder holder, MarkFaceMessage markface) {

		// Market faces draw with no bubble background and no top, right or bottom padding.
		holder.bubbleLayout.setOnClickListener(chatActivity.dialogClickListener);
		holder.bubbleLayout.setBackgroundDrawable(null);
		holder.bubbleLayout.setPadding(holder.bubbleLayout.getPaddingLeft(), 0, 0, 0);

		holder.layoutType = 9;
		holder.thumbState = HAS_NO_IMAGE;
		int thumbTag = HAS_NO_IMAGE;
		int loadingTag = SHOW_MARKETFACE_BLANK;

		// A big image takes precedence over a static one, and only the static case turns on the
		// icon indicator. A package that is still loading, or no image while the network type is
		// 1, switches to the spinner. A null message leaves both indicators hidden and the
		// placeholder shown.
		if (markface != null) {
			PicEmoticonInfo mPicEmoticonInfo = EmoticonUtils.getEmoticon(markface, appInterface);
			if (mPicEmoticonInfo != null) {
				holder.emoticonInfo = mPicEmoticonInfo;
				if (mPicEmoticonInfo.hasBigImage()) {
					thumbTag = HAS_BIG_IMAGE;
				} else if (mPicEmoticonInfo.hasStaticImage()) {
					thumbTag = HAS_STATIC_IMAGE;
					loadingTag = SHOW_MARKETFACE_ICON;
				}
			}

			if (mPicEmoticonInfo != null && EmoticonController.getInstance(appInterface).isLoading(
					mPicEmoticonInfo.pkgId, 2)) {
				loadingTag = SHOW_MARKETFACE_LOADING;
			}

			if (thumbTag == HAS_NO_IMAGE
					&& NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1) {
				loadingTag = SHOW_MARKETFACE_LOADING;
			}
		}

		setLoadingIndicator(holder, loadingTag);
		bindEmoticon(holder, thumbTag);

		boolean showReSend = false;
		if (holder.extraFlag == 32768
				&& holder.isOutgoing()) {
			showReSend = true;
		} else {
			showReSend = false;
		}
		boolean isSending = false;
		if (MessageCache.getMsgSending().contains(holder.msgId + holder.friendUin + holder.troopType)) {
			isSending = true;
		} else {
			isSending = false;
		}

		// Same resend-before-sending order as the other rows. INVISIBLE keeps the icons' space
		// reserved next to the face.
		if (showReSend) {
			holder.failIcon.setVisibility(View.VISIBLE);
			holder.failIcon.setImageResource(R.drawable.aio_fail);
		} else if (isSending) {
			holder.failIcon.setVisibility(View.INVISIBLE);
			holder.sendingBar.setVisibility(View.VISIBLE);
		} else {
			holder.failIcon.setVisibility(View.INVISIBLE);
			holder.sendingBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 *  处理接收图片item的数据绑定
	 */
	private void handleImageReceive(ChatViewHolder holder){
	
		URLDrawable thumb = null;
		boolean isMixed = ActionMsgUtil.isShareAppActionMsg(holder.shareAppType) || 
		holder.shareAppType == -3001 || holder.shareAppType == -30002 || holder.shareAppType == -30003;

		// Images download on their own when the network type is 1, or when the auto-load
		// preference is set; the preference defaults to true when absent.
		boolean autoLoadImage = (NetworkUtil.getNetworkType(BaseApplication.getContext()) == 1)
				|| (PreferenceManager.getDefaultSharedPreferences(chatActivity).getBoolean(
						chatActivity.getString(R.string.pref_send_pic_incomming_autonotload), true));
			
		thumb = createImageDrawable(holder, isMixed, autoLoadImage, "handleImageReceiveNew");
		setTextDrawableFlag(holder.contentView, thumb, isMixed);
		applyThumbDrawable(holder.contentView, thumb, isMixed);
			
		// The receive status is derived from the drawable's state after binding. Mixed rows then
		// replace the text with the share source.
		updateReceiveStatus(holder, thumb, autoLoadImage);
		if (isMixed) {
			bindShareAppText(holder, holder.isSelf());
		}
	}
	
	public URL buildImageUrl(ChatViewHolder holder) {
		// Follows the same rule as createImageDrawable: share-like rows request the full image and
		// all other rows the thumbnail.
		boolean isThumb = ActionMsgUtil.isShareAppActionMsg(holder.shareAppType) || 
	    holder.shareAppType == -3001 || holder.shareAppType == -30002 || holder.shareAppType == -30003;

		isThumb = !isThumb;
		
		return URLDrawableHelper.generateURL(mContext, holder.filePath,
			 holder.serverPath, holder.troopType, isThumb, holder.picMd5, holder.msgType);
	}
	
	public URLDrawable createImageDrawable(ChatViewHolder holder,
			 boolean isMixed, boolean autoDown, String tag) {
		// 加载图片
		boolean isThumb = !isMixed;		
		QLog.d(tag, 2, " hasPicMD5=" + holder.picMd5 + ",url=" + holder.filePath
				+ ",urlAtServer=" + holder.serverPath);
		
		URL url = URLDrawableHelper.generateURL(mContext, holder.filePath,
				 holder.serverPath, holder.troopType, isThumb, holder.picMd5, holder.msgType);

		// defaultDrawable shows while the image loads and failedDrawable when loading fails.
		URLDrawable thumb = URLDrawable.getDrawable(url, defaultDrawable, failedDrawable, false);

		// Headers pass message context to the image loader. other_terim is added only when the
		// holder reports another terminal, and is_mixed only for share content.
		thumb.addHeader("my_uin", this.appInterface.getAccount());
		thumb.addHeader("peer_uin", holder.friendUin);
		thumb.addHeader("msg_time", String.valueOf(holder.time));
		thumb.addHeader("need_round_corner", "true");
		thumb.addHeader("msg_id", String.valueOf(holder.msgId));
		thumb.addHeader("server_path", holder.serverPath);
		
		if (holder.hasOtherTerminal()) {
			thumb.addHeader("other_terim", String.valueOf(holder.hasOtherTerminal()));
		}
		
		if (isMixed) {
			thumb.addHeader("is_mixed", "true");
		}

		thumb.setAutoDownload(autoDown);
		// The listener receives the tag, holder and flags so that download events can reach this
		// row.
		thumb.setURLDrawableListener(new ImageDownloadListener2(this, tag, holder, isMixed, autoDown));

		// A drawable not yet in status 1 but present in the disk cache is decoded right away, so
		// cached images appear on the first bind. An OutOfMemoryError there is logged, and the
		// drawable is still returned.
		if (thumb.getStatus() != 1 
				&& thumb.hasDiskCache()) {
			QLog.d(tag, 2, " d.hasDiskCache");
			try {
				thumb.downloadImediatly();
			}catch (OutOfMemoryError e) {
				QLog.d(tag, 2, " d.downloadImediatly oom", e);
			}
		}
		
		return thumb;
	}
	
	/*update statusTag after URLDrawable download complete*/
	public void updateReceiveStatus(ChatViewHolder holder, URLDrawable d, boolean autoDown) {
		// Maps the drawable's status to a transfer code. 0 gives 2002 only when autoDown is set. 1
		// gives 2003 for incoming rows and keeps holder.state for outgoing ones. 2 gives 2005 and
		// 3 gives 2004. Any other status, or a null drawable, stays -1. Passing true as
		// resetFileStatus keeps the thumb that is already set.
		int status = -1;
		if (d != null) {
			switch (d.getStatus()) {
			case 0:
				if (autoDown) {
					status = 2002;
				}
				break;
			case 1:
				if (!holder.isOutgoing()) {
					status = 2003;
				} else {
					status = holder.state;
				}
				break;
			case 2:
				status = 2005; 
				break;
			case 3:
				status = 2004; 
				break;
			default:
				break;
			}
			QLog.d(TAG, 2, "<--updateReceiveStatus status=" + status);
		}
		// Refreshes holder.cacheFlags before the status views are updated; the return value is not
		// needed here.
		computeCacheFlags(holder);
		updateTransferStatus(holder, status, true);
	}

	/*handle image messages*/
	void bindImageItem(ChatViewHolder holder) {
		// Stores the disk-cache bits first; after that, direction alone chooses between the send
		// path and the receive path.
		holder.cacheFlags = computeCacheFlags(holder);
		
		if (holder.isOutgoing()) {
			handleImageSend(holder);
		} else {
			handleImageReceive(holder);
		}
	}

	/*handle ptt message*/
	private void handlePttItem(ChatViewHolder holder) {
		// Outgoing voice files outside the storage root are treated as failed (1004). Inside it,
		// fileSize also carries a state: positive or -3 gives 1003, -1 gives 1005, and -2 gives
		// 1001. 0 or any other negative value asks the transfer controller.
		if (holder.isOutgoing()) {
			if (holder.filePath.startsWith(AppConstants.SDCARD_ROOT)) {
				if (holder.fileSize > 0) {
					updatePttState(holder, 1003);
				} else if (holder.fileSize == -1) {
					updatePttState(holder, 1005);
				} else if (holder.fileSize == -2) {
					// 等待
					updatePttState(holder, 1001);
				} else if (holder.fileSize == -3){
					updatePttState(holder, 1003);
				} else {
					holder.cacheKey = getMsgKey(holder);
					updatePttState(holder,
							appInterface.getTransFileController()
									.getTransferStatus(holder.friendUin,
											holder.filePath, holder.msgId));
				}
			} else {
				updatePttState(holder, 1004);
			}
		} else {
			QLog.d(TAG, 2, "handlePttItem recieve friendUin " + holder.friendUin 
					+ " url " + holder.filePath + " _id "  + holder.msgId);
			// 接收,下载成功
			if (holder.filePath.startsWith(AppConstants.SDCARD_ROOT)
					&& FileUtils.fileExists(holder.filePath)) {
				updatePttState(holder, 2003);
				chatActivity.updatePlayState(2,
						2003, holder.msgId,
						holder.filePath, holder.pttRead);
			} else {
				holder.cacheKey = getMsgKey(holder);
				int status = appInterface.getTransFileController()
						.getTransferStatus(holder.friendUin, holder.filePath,
								holder.msgId);
				QLog.d(TAG, 2, "handlePttItem recieve status " + status);
				if (status == -1) {
					runTransferAction(holder);
				}
				chatActivity.updatePlayState(2, status,
						holder.msgId, holder.filePath, false);
				updatePttState(holder, status);
			}
		}
	}
	
	public void setBubbleAnimView(BubbleAnimationView bubbleAnimView) {
		this.bubbleAnimView = bubbleAnimView;
	}
	
	/*update ptt message status*/
	public void updatePttState(ChatViewHolder holder, int status) {
		// First clears the compound drawables and text color that a recycled image or text row may
		// have left.
		holder.contentView.setCompoundDrawablePadding(0);
		holder.contentView.setCompoundDrawables (null, null, null, null);
		holder.contentView.setTextColor(chatActivity.getResources().getColor(R.color.ptt_message_content));

		int failIconId = View.INVISIBLE;
		String text = null;
		Animation animation = null;
		switch (status) {
		case -1:
		case 1000:
		case 1001:
		case 2000:
		case 2001:
		case 2002:
			// Pending codes show a bubble padded 40 dp on each side, with its tail visible. They
			// all share one alpha animation from opaque to transparent over 1000 ms, reversing
			// without end.
			clearDrawableListeners(holder.contentView);
			holder.leftIcon.setImageDrawable(null);
			holder.leftIcon.setPadding(0, 0, 0, 0);
			holder.contentView.setPadding((int) (density * 40), textPaddingTop,
							(int) (density * 40), textPaddingBottom);
			
			holder.bubbleBg.setVisibility(View.VISIBLE);
			if (blinkAnimation == null) {
				blinkAnimation = new AlphaAnimation(1.0F, 0.0F);
				blinkAnimation.setInterpolator(new BlinkInterpolator(this));
				blinkAnimation
						.setRepeatCount(Animation.INFINITE);
				blinkAnimation
						.setRepeatMode(Animation.REVERSE);
				blinkAnimation.setDuration(1000L);
			}
			animation = blinkAnimation;
			break;
		case 1004:
		// 1004 and 1005 add the fail icon and then fall through to 1003, so failed and sent voice
		// rows share the duration layout.
		case 1005:
			holder.failIcon.setImageResource(R.drawable.aio_fail);
			failIconId = View.VISIBLE;
			// 需要重试
		case 1003:
			holder.leftIcon.setImageResource(R.drawable.aio_ptt_yysend);
			holder.leftIcon.setPadding(0, 0, textPaddingLeft, 0);
			String path = holder.filePath;
			QLog.d("QQRecorder", 2, "bindview path: " + ((path != null && path.length() >= 10) ? path.substring(
					path.length() - 10, path.length()) : ""));
			// The duration in seconds comes from the AMR file and is shown with a trailing quote,
			// so 12 becomes 12". getBubbleWidth turns the duration into left padding.
			int length = QQRecorder.getAmrFilePlayTime(holder.filePath);
			text = length + "\"";
			holder.contentView.setPadding(getBubbleWidth(length), textPaddingTop,
							iconSidePadding, textPaddingBottom);
			break;
		case 2003:
			String filePath = holder.filePath;
			int len = QQRecorder.getAmrFilePlayTime(filePath);
			// A duration of zero or less returns early, before the text, animation, icons and
			// state are set, so the row keeps its previous values.
			if (len <= 0) {
				QLog.d(TAG, 2, "get a amr file length = 0 return now");
				return;
			}
			text = len + "\"";
			if (holder.isSelf()) {
				holder.leftIcon.setImageResource(R.drawable.aio_ptt_yysend);
				holder.leftIcon.setPadding(0, 0, textPaddingLeft, 0);
				holder.contentView.setPadding(getBubbleWidth(len), textPaddingTop,
								iconSidePadding, textPaddingBottom);
				break;
			}
			// Unplayed incoming voice shows a red dot in the fail icon slot. The incoming layout
			// mirrors the sent one, with the duration-based padding on the right.
			if (!holder.pttRead) {
				failIconId = View.VISIBLE;
				holder.failIcon.setImageResource(R.drawable.aio_red_dot);
			}
			holder.leftIcon.setImageResource(R.drawable.aio_ptt_yyread);
			holder.leftIcon.setPadding(textPaddingLeft, 0, 0, 0);
			holder.contentView.setPadding(iconSidePadding, textPaddingTop,
							getBubbleWidth(len), textPaddingBottom);
			break;
		case 2004:
		case 2005:
			clearDrawableListeners(holder.contentView);
			holder.contentView.setPadding((int) (density * 10), textPaddingTop,
							(int) (density * 10), textPaddingBottom);
			holder.failIcon.setImageResource(R.drawable.aio_fail);
			failIconId = View.VISIBLE;
			break;
		default:
			break;
		}
		
		// The row that is currently playing gets an animated icon, chosen by resource id for own
		// or peer messages, and starts the bubble animation when a view for it is set.
		if (chatActivity.playingMsgId != -1
				&& holder.msgId == chatActivity.playingMsgId) {
			if (holder.isSelf()) {
				animDrawable = (AnimationDrawable) chatActivity
						.getResources().getDrawable(
								2130968610);
				holder.leftIcon.setImageDrawable(animDrawable);
			} else {
				animDrawable = (AnimationDrawable) chatActivity
						.getResources().getDrawable(
								2130968620);
				holder.leftIcon.setImageDrawable(animDrawable);
			}
			
			if (bubbleAnimView != null) {
				bubbleAnimView.startAnimation(holder.bubbleLayout, holder.msgId, holder.bubbleInfo, !holder.isSelf());
			}
			
			animDrawable.start();
		}
		
		holder.contentView.setText(text);
		// A null animation removes any blink left from a previous state.
		holder.bubbleLayout.setAnimation(animation);
		holder.failIcon.setVisibility(failIconId);
		holder.sendingBar.setVisibility(View.GONE);
		holder.state = status;
	}

	/*
	 * 显示带超链接的提示消息，链接为末尾四个字符
	 * */
	void bindHyperlinkMessage(ChatViewHolder holder) {
		// Four spaces indent the prompt. The span covers its last four characters, measured before
		// the trailing space is appended; a 20-character string gets a span from index 16 to 20.
		String txt = "    " + holder.filePath + chatActivity.getString(R.string.chat_hyperlink_text1);
		int startIndex = txt.length() - 4;
		int endIndex = txt.length();

		String hyperlinkText = txt + " ";
		SpannableString sp = new SpannableString(hyperlinkText);
		HyperlinkSpan span = new HyperlinkSpan(this);
		sp.setSpan(span, startIndex, endIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.contentView.setText(sp);
		holder.contentView.setMovementMethod(LinkMovementMethod.getInstance()); // 超链接
	}
	
	void bindPlainText(ChatViewHolder holder) {
		// Map messages become an image preview with a 195 dp maximum width and layoutType -2. All
		// other content is bound as text with layoutType -1.
		if (bindMapMessage(holder)) {
			// 地图消息
			holder.contentView.setAutoLinkMask(0);
			holder.contentView.setMovementMethod(null);
			holder.layoutType = -2;
			holder.bubbleLayout.setOnClickListener(chatActivity.dialogClickListener);
			int padding = (int) (4 * density);
			int bottomPadding = (int) (8 * density);
			holder.contentView.setMaxWidth((int) (195 * density));
			holder.contentView.setPadding(padding, padding, padding, bottomPadding);
		} else {
			holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ChatTextSizeSettingActivity.getChatTextSize(chatActivity));
			// 文本消息
			holder.contentView.setLinksClickable(false);
			holder.contentView.setMovementMethod(new CustomerLinkMovementMethod(
					this.chatActivity));
			holder.layoutType = -1;

			holder.contentView.setTag(holder);
			holder.contentView.setOnTouchListener(chatActivity.chatTouchListener);
			holder.contentView.setOnLongClickListener(chatActivity.chatTouchListener);
			holder.contentView.setLongClickable(true);
			holder.contentView.setOnClickListener(chatActivity.dialogClickListener);
			holder.contentView.setClickable(true);
			holder.bubbleLayout.setAddStatesFromChildren(true);

			long startTime = System.currentTimeMillis();
			int hyperLinkType = 0;
			// Only the activity's specialMsgId row gets a hyperlink type: 1 by default, or 2 when
			// noAutoReplyText contains NAR followed by friendUin and a comma.
			if (holder.msgId == chatActivity.specialMsgId) {
				if (!chatActivity.noAutoReplyText.contains("NAR" + holder.friendUin
						+ ","))
					hyperLinkType = 1;
				else {
					hyperLinkType = 2;
				}
			}
			SpannableString sp = EmoWindow.getEmoText(holder.msgContent,
					density, this.chatActivity, holder.contentView);
			// Emoji conversion runs on the emoticon-spanned text. When it yields null, links are
			// gathered from the raw content instead.
			SpannableString revSp = EmojiEmoticonInfo.getRealEmojiText(
					holder.msgContent, sp, density, 30, mContext);
			CharSequence content;
			if (revSp != null) {
				QLog.d(TAG, "emotion cost "
						+ (System.currentTimeMillis() - startTime));
				// 处理超链接消息
				content = ChatUtils.getherHyperLink(revSp,
						hyperLinkType, chatActivity.chatType, appInterface.getUserConfig(), chatActivity.currentUin);
			} else {
				content = ChatUtils.getherHyperLink(holder.msgContent,
						hyperLinkType, chatActivity.chatType, appInterface.getUserConfig(), chatActivity.currentUin);
			}
			holder.contentView.setText(content);
			int hp = textPaddingLeft;
			int yp = textPaddingRight;
			// Own messages swap left and right text padding to match the mirrored bubble.
			if (holder.isSelf()) {
				hp = textPaddingRight;
				yp = textPaddingLeft;
			}
			// Removes the listeners and compound drawables that a recycled image row may still
			// hold.
			clearDrawableListeners(holder.contentView);
			holder.contentView.setPadding(hp, textPaddingTop, yp, textPaddingBottom);
			holder.contentView.setCompoundDrawablePadding(0);
			holder.contentView.setCompoundDrawables(null, null, null, null);
			holder.contentView.getWidth();
		}

		holder.progressText.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
		holder.bubbleLayout.setAnimation(null);
		// Same resend-before-sending order as bindMessageView, but hidden icons use INVISIBLE
		// here.
		boolean showReSend = false;
		if (holder.extraFlag == 32768
				&& holder.isOutgoing()) {
			showReSend = true;
		} else {
			showReSend = false;
		}
		boolean isSending = false;
		if (MessageCache.getMsgSending().contains(holder.msgId + holder.friendUin + holder.troopType)) {
			isSending = true;
		} else {
			isSending = false;
		}
		
		if (showReSend) {
			holder.failIcon.setVisibility(View.VISIBLE);
			holder.failIcon.setImageResource(R.drawable.aio_fail);
		} else if (isSending) {
			holder.failIcon.setVisibility(View.INVISIBLE);
			holder.sendingBar.setVisibility(View.VISIBLE);
		} else {
			holder.failIcon.setVisibility(View.INVISIBLE);
			holder.sendingBar.setVisibility(View.INVISIBLE);
		}
	}
	
	/*显示内置的billd表情*/
	void bindBilldEmoticon(ChatViewHolder holder) {
		// Looks filePath up as an MD5 and then as a file key in the first emoticon set. Failing
		// that, it tries the same two lookups in the second set, which sets type 2. A
		// NumberFormatException from any lookup counts as not found.
		boolean okGo = false;
		int avatarId = -1;
		int type = 1;
		holder.bubbleLayout.setAnimation(null);
		if (holder.filePath != null && holder.filePath.length() > 0) {
			try {
				avatarId = EmoWindow.MD5ToPosition(holder.filePath);
				if (avatarId == -1) {
					avatarId = EmoWindow.fileKeyToPosition(holder.filePath);
				}
				if (avatarId == -1) {
					avatarId = EmoWindow.billd2MD5ToPosition(holder.filePath);
					if (avatarId == -1) {
						avatarId = EmoWindow
								.billd2FileKeyToPosition(holder.filePath);
					}
					if (avatarId == -1) {
						QLog.w("ChatActivity", "handleBilld1_Item fail");
					} else {
						okGo = true;
						type = 2;
					}
				} else {
					okGo = true;
				}
			} catch (NumberFormatException e) {
				type = 1;
				okGo = false;
			}
			// Emoticons that are found are drawn with no bubble background or padding, and ones
			// that are not found show a fixed placeholder resource.
			if (okGo) {
				int rid = EmoWindow.billdPositionToResource(avatarId);
				if (type == 2) {
					rid = EmoWindow.billd2PositionToResource(avatarId);
				}
				Drawable emoticon = chatActivity.getApplicationContext()
						.getResources().getDrawable(rid);
				setTextDrawableSimple(holder.contentView, emoticon);
				holder.bubbleLayout.setBackgroundDrawable(null);
				holder.bubbleLayout.setPadding(
						holder.bubbleLayout.getPaddingLeft(), 0, 0, 0);
			} else {
				// 没有找到该表情
				Drawable unKnow = chatActivity.getResources().getDrawable(
						2130837556);
				setTextDrawableSimple(holder.contentView, unKnow);
			}
			holder.failIcon.setVisibility(View.INVISIBLE);
			holder.sendingBar.setVisibility(View.GONE);
		} else {
			// 没有表情名
			Drawable unKnow = chatActivity.getResources().getDrawable(
					2130837556);
			setTextDrawableSimple(holder.contentView, unKnow);
		}
		holder.progressText.setVisibility(View.GONE);
		holder.progressBar.setVisibility(View.GONE);
	}

	/*set drawable to left of a textview*/
	private void setTextDrawable(TextView view, Drawable drawable, int position, boolean drawTop) {
		// position picks the bounds and padding: 0 and any value without a case pad 6 dp, 1 and 3
		// pad 0, and 2 allows up to THUMB_MAX_TIETU_SIZE. Every case sizes the drawable through
		// calculateThumbBounds.
		if (drawable != null) {
			int paddingPX = 0;
			switch (position) {
			case 0:
				paddingPX = (int) (density * 6);
				drawable.setBounds(ImageUtil.calculateThumbBounds(drawable, THUMB_MIN_SIZE, THUMB_MAX_SIZE, density));
				break;
			case 1:
				drawable.setBounds(ImageUtil.calculateThumbBounds(drawable, THUMB_MIN_SIZE, THUMB_MAX_SIZE, density));
				break;
			case 2:
				drawable.setBounds(ImageUtil.calculateThumbBounds(drawable, THUMB_MIN_SIZE, THUMB_MAX_TIETU_SIZE, density));
				break;
			case 3:
				drawable.setBounds(ImageUtil.calculateThumbBounds(drawable, THUMB_MIN_SIZE, THUMB_MAX_SIZE, density));
				break;
			default:
				paddingPX = (int) (density * 6);
				drawable.setBounds(ImageUtil.calculateThumbBounds(drawable, THUMB_MIN_SIZE, THUMB_MAX_SIZE, density));
				break;
			}
			view.setPadding(paddingPX, paddingPX, paddingPX, paddingPX);
		} else {
            clearDrawableListeners(view);
			view.setPadding((int) (density * 10), (int) (density * 10), (int) (density * 10), (int) (density * 10));
		}
		
		view.setCompoundDrawablePadding(0);
		view.setCompoundDrawables(drawable, null, null, null);

		// 帧动画需要设置回调并启动
		if (drawable instanceof AnimationDrawable) {
			drawable.setCallback(view);
			((AnimationDrawable)drawable).start();
		}
	}
	
	private void setRoundedTextDrawable(TextView view, Drawable drawable) {
		// Nothing is set when rounding yields null.
		Drawable roundedDrawable = toRoundedDrawable(drawable);
		if (roundedDrawable != null) {
			setTextDrawableSimple(view, roundedDrawable);
		}
	}
	
    /**
     * Rounds the drawable's bitmap with the radius getRoundRadius gives for its larger side.
     */
    private Drawable toRoundedDrawable(Drawable drawable) {
    	Bitmap originBitmap = SkinUtils.getDrawableBitmap(drawable);
    	int imgSize = Math.max(0, Math.max(originBitmap.getHeight(), originBitmap.getWidth()));
    	originBitmap = ImageUtil.round(originBitmap, getRoundRadius(imgSize));
    	if (originBitmap != null) {
    		return new BitmapDrawable(originBitmap);
    	} else {
    		return null;
    	}
	} 
    
    /**
     * Shortcut for position 0, which pads 6 dp and uses the standard thumb bounds.
     */
    private void setTextDrawableSimple(TextView view, Drawable drawable) {
		setTextDrawable(view, drawable, 0, false);
    }
    
    private void setTextDrawableFlag(TextView view, Drawable drawable, boolean drawTop) {
		setTextDrawable(view, drawable, 0, drawTop);
    }

	/**
	 * 解析并显示地图消息，非地图消息返回false
	 */
	private boolean bindMapMessage(ChatViewHolder holder) {
		// Detection is a substring search for the map link prefix. Everything from that point
		// becomes filePath and is parsed into latitude, longitude and place name, and the place
		// name becomes the text.
		int pos = holder.msgContent
				.indexOf("http://maps.google.com/maps?q=");
		if (pos != -1) {
			holder.filePath = holder.msgContent.substring(pos);
			String temp[] = QQMessageFacade.parseFromGoogleMapUrl(holder.filePath);
			holder.latitude = temp[0];
			holder.longitude = temp[1];
			holder.placeName = temp[2];
			holder.contentView.setText(temp[2]);
			try {
				URL aURL;

				// Requests a static map 200x100 dp in size, centered on the point at zoom 14, with
				// a red marker whose style text is URL-encoded. At density 2 the size is 400x200.
				int boundWidth = (int) (200 * density);
				int boundHeight = (int) (100 * density);
				StringBuilder url = new StringBuilder(
						"http://ditu.google.cn/maps/api/staticmap");
				url.append("?center=").append(holder.latitude).append(",")
						.append(holder.longitude);
				url.append("&zoom=14");
				url.append("&size=").append(boundWidth).append("x")
						.append(boundHeight);
				url.append("&sensor=false");
				url.append("&&markers=")
						.append(URLEncoder.encode("color:red|"))
						.append(holder.latitude).append(",")
						.append(holder.longitude);

				aURL = new URL(url.toString());

				Drawable defaultDraw = chatActivity.getResources()
						.getDrawable(R.drawable.mapdefault);
				URLDrawable drawable = URLDrawable.getDrawable(aURL,
						defaultDraw, defaultDraw);
				CharSequence text = holder.contentView.getText();
				// The drawable is bounded to 187x98 dp. It is drawn above non-empty text with an 8
				// dp gap, or to the left of empty text with no gap.
				drawable.setBounds(0, 0, (int) (187 * density),
						(int) (98 * density));
				if (text != null && text.length() > 0) {
					holder.contentView.setCompoundDrawables(null, drawable,
							null, null);
					holder.contentView.setCompoundDrawablePadding((int) (8 * density));
				} else {
					holder.contentView.setCompoundDrawables(drawable, null,
							null, null);
					holder.contentView.setCompoundDrawablePadding(0);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Each run method wraps the holder in a task and hands it to appInterface.executeTask. The
	 * task class, not the method name, decides what runs.
	 */
	public void runFileAction(ChatViewHolder holder) {
		appInterface.executeTask(new FileActionTask(this, holder));
	}

	public void runImageAction(ChatViewHolder holder) {
		appInterface.executeTask(new ImageActionTask(this, holder));
	}

	public void runVoiceAction(ChatViewHolder holder) {
		appInterface.executeTask(new VoiceActionTask(this, holder));
	}

	public void runDelayedRefresh(ChatViewHolder holder) {
		// Posts a ProgressRefreshTask to the content view's message queue with a 1000 ms delay,
		// instead of submitting it to executeTask.
		holder.contentView.postDelayed(new ProgressRefreshTask(this, holder), 1000L);
	}

	/**
	 * Submits a MapActionTask for the holder.
	 */
	void runProgressRefresh(ChatViewHolder holder) {
		appInterface.executeTask(new MapActionTask(this, holder));
	}

	/**
	 * Submits a DownloadActionTask for the holder.
	 */
	void runMapAction(ChatViewHolder holder) {
		appInterface.executeTask(new DownloadActionTask(this, holder));
	}
	
	/**
	 * Submits a TransferActionTask for the holder.
	 */
	void runDownloadAction(ChatViewHolder holder) {
		appInterface.executeTask(new TransferActionTask(this, holder));
	}
	
	/**
	 * Submits a ShowMenuTask for the holder. handlePttItem calls this when an incoming voice file
	 * has status -1.
	 */
	public void runTransferAction(ChatViewHolder holder) {
		appInterface.executeTask(new ShowMenuTask(this, holder));
	}
	
	// 根据语音时长计算气泡宽度，时长限制在1到60秒之间
	private int getBubbleWidth(int len) {
		// At density 2: 5 s gives (5*2 + 20)*2 = 60 px and 50 s gives (50 + 40 + 20)*2 = 220 px. 0
		// s and 90 s are first clamped to 1 and 60, giving 44 and 240 px. Above 40 s the width
		// grows by one unit per second instead of two.
		float densityX = chatActivity.getResources().getDisplayMetrics().density;
		len = Math.max(1, len);
		len = Math.min(60, len);
		if (len > 40)
			len += 40;
		else
			len *= 2;
		len += basePadding;
		return (int) (len * densityX);
	}
	
	/**
	 * Builds PATH_LOCATION_IMG + latitude + '_' + longitude + '.png'; latitude 1.5 and longitude
	 * 2.5 end in 1.5_2.5.png.
	 */
	public String getLocationImagePath(ChatViewHolder holder) {
		StringBuilder path = new StringBuilder(AppConstants.PATH_LOCATION_IMG);
		path.append(holder.latitude).append("_").append(holder.longitude).append(".png");
		return path.toString();
	}

	/**
	 * Same 200x100 dp map request as in bindMapMessage, downloaded into file. The download result
	 * is returned, and any exception returns false.
	 */
	public boolean downloadStaticMap(String latitude, String longitude, File file) {
		boolean success = false;
		try {
			int boundWidth = (int) (200 * density);
			int boundHeight = (int) (100 * density);
			StringBuilder url = new StringBuilder(
					"http://ditu.google.cn/maps/api/staticmap");
			url.append("?center=").append(latitude).append(",").append(longitude);
			url.append("&zoom=14");
			url.append("&size=").append(boundWidth).append("x").append(boundHeight);
			url.append("&sensor=false");
			url.append("&&markers=").append("color:red|").append(latitude)
					.append(",").append(longitude);
			success = HttpDownloadUtil.download(appInterface,
					new URL(url.toString()), file);
			return success;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Bit 0 is set when the thumbnail URL is in the disk cache and bit 4 when the full image is.
	 * Both together give 17, and only the full image gives 16. The mask keeps just those two bits.
	 */
	private int computeCacheFlags(ChatViewHolder holder) {
		boolean isThumb = true;
		URL url = URLDrawableHelper.generateURL(mContext,
				holder.filePath, holder.serverPath, holder.troopType, isThumb,holder.picMd5, holder.msgType);
		isThumb = false;
		URL bigUrl = URLDrawableHelper.generateURL(mContext,
				holder.filePath, holder.serverPath, holder.troopType, isThumb, holder.picMd5, holder.msgType);
		
		URLDrawable thumb = URLDrawable.getDrawable(url);
		URLDrawable bigThumb = URLDrawable.getDrawable(bigUrl);
		holder.cacheFlags = (thumb.hasDiskCache() ? 1 : 0)
				| (bigThumb.hasDiskCache() ? 1 << 4 : 0); 
		
		holder.cacheFlags = holder.cacheFlags & (1 | (1 << 4));
		return holder.cacheFlags;
	}

	/**
	 * True for incoming rows outside groups (1) and discussions (3000). A null holder gives false.
	 */
	public boolean isTextMessage(ChatViewHolder holder) {
		return holder != null && !holder.isOutgoing()
				&& holder.troopType != 1 && holder.troopType != 3000;
	}

	/**
	 * Acts only after a voice row has started an animation drawable. The bubble animation is reset
	 * together with it.
	 */
	void stopAnimation() {
		if (animDrawable != null) {
			animDrawable.stop();
			if (bubbleAnimView != null) {
				bubbleAnimView.reset();
			}
		}
	}

	/*显示应用分享的来源文字，本地没有对应信息时请求一次*/
	private void bindShareAppText(ChatViewHolder holder, boolean isArkText) {
		String text = chatActivity.getString(R.string.chat_share_app);
		// With a share id, the source name comes from the message handler's cache. When the entry
		// is missing, info is requested once per package key for this adapter's lifetime, tracked
		// in requestedShareAppIds, and the generic text shows until then. -3001 rows without an id
		// show the chat_android_pay string.
		if (holder.shareAppId != 0) {
			String messageTailKey = AppShareIDUtil.toPkgName(holder.shareAppId);
			AppShareID item = appInterface.getMessageHandler().findAppShareId(messageTailKey);
			if (item != null){
				if (item.messagetail != null) {
					text = chatActivity.getString(R.string.chat_share_app_from) + item.messagetail;
				}
			} else if (!requestedShareAppIds.contains(messageTailKey)) {
				ConfigUtil.getShareAppIDInfo(appInterface, 
						appInterface.getAccount(), messageTailKey);
				requestedShareAppIds.add(messageTailKey);
			}
		} else if (holder.shareAppType == -3001) {
			text = chatActivity.getString(R.string.chat_android_pay);
		}
		
		holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
		holder.contentView.setText(text);
	}

	/*获取文件状态*/
	private int getFileTransStatus(String peerUin, String filePath, boolean self, 
			long fileSize, long msgseq, long time, long uniseq) {
		// Asks the file manager resource center first; -1 means it has no status. Then it tries
		// the data center entity, and then the stored TransFileInfo record keyed by time, msgseq,
		// own account and peer. No record gives 0, and a mapped status of 2 is reported as 0.
		int status = appInterface.getFileManagerRSCenter().getFileStatus(uniseq, peerUin, 0, -1L);
		if (status == -1) {
			FileManagerEntity fmEntity = appInterface.getFileManagerDataCenter().getEntity(uniseq, peerUin, 0);
			if(fmEntity != null){
				status = fmEntity.status;
			}else{
				EntityManager manager = appInterface.getOrCreateEntityManagerFactory().createEntityManager();
				TransFileInfo info = (TransFileInfo) manager.find(
						TransFileInfo.class, String.valueOf(time), String.valueOf(msgseq), appInterface.getAccount(), peerUin);
				manager.close();
				if (info == null) {
					status  = 0;
				} else {
					info.status = FileManagerUtil.getStatus(info.status);
					if (info.status == 2) {
						info.status = 0;
					}
					status = info.status;
				}
			}
		} else {
			QLog.d("FileTransStatus", "getFileTransStatus processor.getFileStatus() " + status);
		}
		return status;
	}

 	/*set maxWidth for several views to make sure will not overlap with another*/
	private void setMaxWidthFor(ChatViewHolder holder, int type) {
		// File bubbles get the fixed width maxBubbleWidth, while other rows cap only the content
		// width. The nick width is capped for every row.
		holder.nickView.setMaxWidth(maxTextWidth);
		if (type == ITEM_VIEW_TYPE_FILE) {
			holder.bubbleLayout.getLayoutParams().width = maxBubbleWidth;
		} else if (type == ITEM_VIEW_TYPE_AV) {
			holder.contentView.setMaxWidth(maxTextWidth);
		} else {
			holder.contentView.setMaxWidth(maxTextWidth);
		}
	}
	
	private String getFileName(long msgSeq, long msgUid, String path, String peerUin) {
		// Finds the stored transfer record by message time, sequence, own account and peer, and
		// closes the manager right after. No record gives an empty name.
		EntityManager manager = appInterface.getOrCreateEntityManagerFactory()
				.createEntityManager();
		TransFileInfo info = (TransFileInfo) manager.find(
				TransFileInfo.class, String.valueOf(msgUid), String.valueOf(msgSeq), appInterface.getAccount(), peerUin);
		manager.close();
		
		String name = "";
		if (info != null) {
			name = info.fileName;
		}
		return name;
	}
	/**
	 * Same lookup as getFileName, returning the transferred byte count, or 0 when no record
	 * exists.
	 */
	private long getTransferedSize(long msgSeq, long msgUid, String path, String peerUin) {
		EntityManager manager = appInterface.getOrCreateEntityManagerFactory()
				.createEntityManager();
		TransFileInfo info = (TransFileInfo) manager.find(
				TransFileInfo.class, String.valueOf(msgUid), String.valueOf(msgSeq), appInterface.getAccount(), peerUin);
		manager.close();
		
		long size = 0;
		if (info != null) {
			size = info.transferedSize;
		}
		return size;
	}
	
	/**
	 * Returns the last path segment: /a/b.txt gives b.txt, while /b.txt (separator at index 0) and
	 * a/ both give an empty string. A path with no separator comes back unchanged. A null path
	 * uses the stored file name without its extension instead.
	 */
	private String getFileNameOrDir(long msgSeq, long msgUid, String path, String peerUin) {
		String name = "";
		if (path == null) {
			path = getFileName(msgSeq, msgUid, path, peerUin);
			int tail = path.lastIndexOf(".");
			if (tail > 0) {
				path = path.substring(0, tail);
			}
		} else {
			int tail = path.lastIndexOf(File.separator);
			if (tail >= 0) {
				if (tail > 0 && (tail + 1) < path.length()) {
					path = path.substring(tail + 1);
				} else {
					path = name;
				}
			}
		}
		return path;
	}
	
	/**
	 * Returns the text after the last dot, but only when that dot comes after the last separator,
	 * is not the first character and is not the last one. a/b.tar.gz gives gz, while .rc and
	 * v1.2/file both give an empty string.
	 */
	private String getFileExtension(String name) {
		String ext = "";
		int start = name.lastIndexOf(File.separator);
		int tail = name.lastIndexOf(".");
		if (tail > 0 && tail > start && (tail + 1) < name.length()) {
			ext = name.substring(tail + 1);
		}
		return ext;
	}
	
	/**
	 * Collapses transfer codes into secretStatus values: 1000-1002 give 0, 1003 gives 1, 1004 and
	 * 1005 give 2, 2003 gives 3, 2004 and 2005 give 6, and 2000-2002 give 8. Any other code leaves
	 * secretStatus unchanged.
	 */
	public void updateSecretFileStatus(ChatViewHolder holder, int status) {
		QLog.d("secretfile", "updateSecretfileItemForFileTransfer  status " + status );
		switch (status) {
		case 1000:
		case 1001:
		case 1002:
			holder.secretStatus = 0;
			break;
		case 1003:
			holder.secretStatus = 1;
			break;
		case 2000:
		case 2001:
		case 2002:
			holder.secretStatus = 8;
			break;
		case 1004:
		case 1005:
			holder.secretStatus = 2;
			break;
		case 2003:
			holder.secretStatus = 3;
			break;
		case 2004:
		case 2005:
			holder.secretStatus = 6;
			break;
		default:
			QLog.d("ChatAdapter","showSecretfileItem  do nothing status " + status );
			break;
		}
	}

	/**
	 * 清除复合Drawable上的URLDrawable下载监听
	 */
    private void clearDrawableListeners(TextView textView) {
        // Detaches the listener from every URLDrawable still set on the view, so a download that
        // finishes after the row is bound again no longer reports through the old listener.
        Drawable[] drawables = textView.getCompoundDrawables();
        if (drawables != null) {
            for (Drawable drawable : drawables) {
                if (drawable instanceof URLDrawable) {
                    ((URLDrawable)drawable).setURLDrawableListener(null);
                }
            }
        }
    }
    
    /**
     * Builds the public account message from the msgData blob together with the frienduin,
     * shmsgseq and msgUid columns of the cursor's current row.
     */
    private PAMessage parsePaMessage(Cursor cursor) {
        String uin = cursor.getString(cursor
                .getColumnIndex("frienduin"));
        long shSeq = cursor.getLong(cursor.getColumnIndex("shmsgseq"));
        long id = cursor.getLong(cursor.getColumnIndex("msgUid"));
        byte[] data = cursor.getBlob(cursor.getColumnIndex("msgData"));
        PAMessage pa = XMLMessageUtils.getPaMessage(uin, shSeq, id, data);
        return pa;
    }

	/**
	 * Can be true only for MAIN rows: always for -20000, for the listed image codes when the
	 * content is split and non-empty, for marked content with layout 1, and for text containing
	 * the map link prefix. layoutBubble uses the result to pick the bubble resource.
	 */
	private boolean needsLinkPreview(int viewType, ChatViewHolder holder) {
		boolean isPreview = false;
		if (viewType == ITEM_VIEW_TYPE_MAIN) {
			switch (currentMsgType) {
			case -20000:
				isPreview = true;
				break;
			case -3005:
			case -3004:
			case -3001:
			case -3000:
			case -2000:
			case -1003:
				isPreview = (msgParts != null && !"".equals(holder.msgContent));
				break;
			default:
				if (holder.msgContent != null && holder.msgContent.length() > 0
						&& holder.msgContent.charAt(0) == 22) {
					int layoutType = msgParts != null && msgParts.length > 2 ? parseIntPart(
							msgParts[2], 0) : 0;
					isPreview = (layoutType == 1);
				} else if (holder.msgContent != null
						&& holder.msgContent
								.indexOf("http://maps.google.com/maps?q=") != -1) {
					isPreview = true;
				}
				break;
			}
		}
		return isPreview;
	}
}
