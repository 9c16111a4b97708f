/*
 * Builds the chat-settings screen for the conversation named by its launching Intent, and handles
 * taps and returned results on that screen. onCreate registers observers and a handler with the
 * app. It then calls initFromIntent, which picks a layout builder by the "uintype" extra; each
 * builder inflates its views and makes this activity their click listener. Discussion members are
 * queried from the database and rebuilt on a new thread into memberList and memberUinList.
 * Sub-screens report back through onActivityResult, keyed by the request codes onClick passes, and
 * onDestroy undoes the registrations made in onCreate.
 */
package com.tencent.qqlite.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.extension.qrcode.activity.QRDisplayActivity;
import com.tencent.qphone.base.util.MD5;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.selectmember.SelectMemberActivity;
import com.tencent.qqlite.app.AppConstants;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.DiscussionHandler;
import com.tencent.qqlite.app.DiscussionObserver;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.MessageObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.proxy.FriendProxy;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.data.DiscussionMemberInfo;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.data.TroopMemberCardInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.EntityManager;
import com.tencent.qqlite.statistics.StatisticAssist;
import com.tencent.qqlite.statistics.StatisticTroopAssist;
import com.tencent.qqlite.troopinfo.GroupCatalogTool;
import com.tencent.qqlite.util.SkinUtils;
import com.tencent.qqlite.utils.ChnToSpell;
import com.tencent.qqlite.utils.DBUtils;
import com.tencent.qqlite.utils.DialogUtil;
import com.tencent.qqlite.utils.HttpDownloadUtil;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.qqlite.utils.QQCustomDialog;
import com.tencent.qqlite.utils.StringUtil;
import com.tencent.qqlite.utils.UIThreadPool;
import com.tencent.qqlite.widget.MyGridView;
import com.tencent.qqlite.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;
import com.tencent.widget.Switch;
import com.tencent.widget.XListView;
import com.tencent.widget.XSimpleListAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.ChatOptionHandler;
import unnamed.ChatOptionUiHandler;
import unnamed.ConfirmDialogListener;
import unnamed.CancelDialogListener3;
import unnamed.DiscussionChangeObserver;
import unnamed.DiscussionMemberLoadTask;
import unnamed.DrawableSetTask;
import unnamed.ExitGroupSheetListener;
import unnamed.FriendGroupToggleListener;
import unnamed.FriendListChangeObserver2;
import unnamed.GroupSwitchListener;
import unnamed.ImageDownloadTask;
import unnamed.ImageLoadRequest;
import unnamed.MemberGridAdapter;
import unnamed.MessageArrivalObserver;
import unnamed.NameLongClickListener;
import unnamed.PinyinComparator2;
import unnamed.RecvSwitchListener;
import unnamed.RefreshMemberViewTask;
import unnamed.CardUpdateObserver;
import unnamed.TextViewUpdateTask;
import unnamed.TroopCardLoadTask;
import unnamed.TroopFilterSheetListener;

/**
 * 聊天信息设置界面
 */
public class ChatOptionActivity extends IphoneTitleBarActivity implements
		View.OnClickListener {
	/**
	 * Keys of each member HashMap in memberList. buildMemberList writes the same keys as string
	 * literals, and appendMembers and insertSortedMember read them through these constants, so the
	 * constants and the literals must stay identical.
	 */
	static final String KEY_MEMBER_UIN = "memberUin";
	static final String KEY_MEMBER_NAME = "memberName";
	/**
	 * The "pinyin" value is the spelling code from ChnToSpell.MakeSpellCode(name, 1).
	 * insertSortedMember orders entries by comparing these strings, so an entry without one is
	 * treated as unsortable.
	 */
	static final String KEY_MEMBER_PINYIN = "pinyin";
	/**
	 * A face id is only put into a map when FriendManager finds a Friends record for that member,
	 * so readers must expect the key to be absent.
	 */
	static final String KEY_MEMBER_FACEID = "faceId";
	
	/** 与对方聊天的uin */
	public String chatUin;
	/** 聊天的 Name */
	public String chatName;
	/** 聊天对象的类型 */
	public int chatType;
	/**
	 * Set to the launching Intent in onCreate. openQzoneQun reassigns it to the QZone Intent, so
	 * any read after that call sees the new Intent and not the launch extras.
	 */
	public Intent intent;

	public MemberGridAdapter memberAdapter;
	/**
	 * Each entry is a HashMap keyed by the KEY_MEMBER_* constants. In the discussion path,
	 * buildMemberList puts the current account at index 0, and insertSortedMember starts scanning
	 * at index 1 so that entry keeps the first slot.
	 */
	public List memberList = new ArrayList();
	/**
	 * Uins in the same order as memberList as built by buildMemberList. loadDiscussionMembers
	 * clears both lists together before a rebuild.
	 */
	public ArrayList memberUinList = new ArrayList();

	/**
	 * Both handlers are fetched in onCreate before initFromIntent runs, because the layout
	 * builders send requests through them.
	 */
	public DiscussionHandler discussionHandler;
	public FriendListHandler friendListHandler;
	public FriendProxy friendProxy;

	public MyGridView memberGrid;
	public TextView nameView;
	public ImageView avatarView;
	public TextView
			// 群号
			troopNumberView,
			// 群介绍
			memoView,
			// 讨论组名称
			titleNameView,
			countView;
	public TextView tipView = null;
	// 群人数
	public TextView memberNumView = null;
	public TextView descView = null;

	public TextView introView;
	private String friendNick;

	/**
	 * Created only in setupTroopLayout. loadQZonePic2 shows it on an untagged image view until the
	 * real picture arrives, so it is null on every other screen type.
	 */
	private ColorDrawable placeholderDrawable;
	/**
	 * Created lazily by queueImageLoad and filled at its head. queueImageLoad is synchronized on
	 * the activity, as is startImageTask.
	 */
	public LinkedList pendingImageQueue;
	public TroopInfo troopInfo = null;

	/**
	 * The four paddings are overwritten by applyGridPadding and then applied to the member grid.
	 * They stay 0 for screen types that never call it.
	 */
	public int paddingLeft = 0;
	public int paddingRight = 0;
	public int paddingTop = 0;
	public int paddingBottom = 0;
	/**
	 * Stays 4 until applyGridPadding replaces it with the number of columns that fit the screen
	 * width.
	 */
	public int columnCount = 4;
	RelativeLayout clearLayout;
	RelativeLayout historyLayout;
	RelativeLayout leaveLayout;
	RelativeLayout qrLayout;
	RelativeLayout friendGroupLayout;
	public Switch friendSwitch;
	/**
	 * Attached to msgSwitch by bindMsgSwitch, not to friendSwitch, despite the field names.
	 */
	CompoundButton.OnCheckedChangeListener friendSwitchListener = new GroupSwitchListener(this);
	/**
	 * Attached to friendSwitch by bindFriendSwitch, which only runs for chat types 1001 and 1003.
	 */
	public CompoundButton.OnCheckedChangeListener friendGroupSwitchListener = new FriendGroupToggleListener(this);
	/**
	 * Messages 0 and MSG_LOAD_PHOTO are only sent after a hasMessages check, so at most one of
	 * each is waiting at a time. RefreshMemberViewTask and TextViewUpdateTask are posted here as
	 * well.
	 */
	public Handler uiHandler = new ChatOptionUiHandler(this);
	/**
	 * These observers, and cardObserver, are added in onCreate and removed in onDestroy. Any
	 * observer added to one list needs the matching call in the other.
	 */
	DiscussionObserver discussionObserver = new DiscussionChangeObserver(this);
	FriendListObserver friendListObserver = new FriendListChangeObserver2(this);
	MessageObserver messageObserver = new MessageArrivalObserver(this);
	
	/**
	 * The message code sent to uiHandler whenever queueImageLoad queues a request, or when
	 * startImageTask fails to start a download thread.
	 */
	static final int MSG_LOAD_PHOTO = 250;
    RelativeLayout backgroundLayout;
    /**
     * Read from the "cGroupOption" extra in setupFriendLayout, defaulting to 2. It is forwarded
     * unchanged to AddFriendLogicActivity as "group_option".
     */
    public short groupOption;
    /**
     * For discussions this holds the raw row count from the database query, self included.
     * setupNormalLayout, setupOwnerLayout and appendMembers set it from memberList.size() instead.
     */
    int memberCount;
    /**
     * Set and started by shareDiscussionUrl on the share row's icon.
     */
    public AnimationDrawable shareAnimation;
    /**
     * Both flags are computed by updateOwnerState, and being owner also sets isAdmin. Together
     * they choose the leave or disband wording, whether the intro row is editable, and which
     * invite screen opens.
     */
    public boolean isOwner;
    boolean isAdmin;

    private Switch recvSwitch = null;
    public RelativeLayout memberLayout;
    RelativeLayout nameLayout;
    RelativeLayout msgSettingLayout;
    public ImageView shareIcon;
    private RelativeLayout shareLayout;
    /**
     * Taken from the "troop_uin" extra when that is non-empty, otherwise from troopInfo.troopcode
     * in bindTroopInfo. It stays null when no troop record is found.
     */
    String troopCode;
    public TextView extraTextView = null;
    RelativeLayout inviteLayout;
    public ActionSheet actionSheet = null;
    public Dialog dialog = null;
    public String ownerNick;
    public String remarkName;
    /**
     * Static counters are shared by every instance. shareDiscussionUrl increments
     * sShareUrlBtnCount on each tap, online or not, and resetShareDiscussionUrlStatistics zeroes
     * all three.
     */
    public static int sShareUrlBtnCount = 0;
    public static int sCopyBtnCount = 0;
    public static int sForwardBtnCount = 0;
    public QQProgressDialog progressDialog;

    /**
     * Request code for ChatHistory. A -1 result for it sets historyChanged, which is later passed
     * on as "isNeedUpdate".
     */
    public static final int DELETE_CHAT_HISTORY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The business handlers are fetched and the observers registered before initFromIntent.
        // The layout builders send troop and discussion requests, and the observers must already
        // be listening when those responses arrive.
        super.onCreate(savedInstanceState);
        this.intent = getIntent();
        this.friendProxy = this.app.getFriendProxy();
        this.discussionHandler = (DiscussionHandler) this.app.getBusinessHandler(QQAppInterface.DISCUSSION_HANDLER);
        this.friendListHandler = (FriendListHandler) this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER);
        addObserver(this.discussionObserver);
        addObserver(this.friendListObserver);
        addObserver(this.messageObserver);
        addObserver(this.cardObserver);
        // Registered under this class as key, so other components can look it up through
        // app.getHandler. onDestroy removes it with the same key.
        this.app.setHandler(ChatOptionActivity.class, this.optionHandler);
        getWindow().setBackgroundDrawable(getResources().getDrawable(2130837608));
        // Must stay last in onCreate because every layout builder depends on the intent, the
        // proxies and the handlers set above.
        initFromIntent();
    }

    // 供外部类重新加载讨论组成员
    public static void reloadDiscussionMembers(ChatOptionActivity activity, String uin) {
        // Delegates to the private synchronized loader, which clears both member lists before
        // starting a background rebuild. A caller reading memberList right after this call may see
        // it empty.
        activity.loadDiscussionMembers(uin);
    }

    private void initFromIntent() {
        // A missing "uinname" falls back to the uin. friendNick keeps this starting name for
        // ChatHistory even if chatName is later renamed.
        this.chatUin = this.intent.getStringExtra("uin");
        this.chatName = this.intent.getStringExtra("uinname");
        if (this.chatName == null) {
            this.chatName = this.chatUin;
        }
        this.friendNick = this.chatName;
        this.chatType = this.intent.getIntExtra("uintype", -1);
        // Chat type 0 builds the owner layout, 1 the troop layout, 2 the friend layout and 3000
        // the discussion layout. Every other value, including the default -1, goes to
        // setupNormalLayout.
        switch (this.chatType) {
            case 0:
                setupOwnerLayout();
                break;

            case 1:
            	//群的信息界面
                setupTroopLayout();
                break;

            case 2:
                setupFriendLayout();
                break;

            case 3000:
            	//讨论组的信息界面
                setupDiscussLayout();
                break;
            default:
            	//其他情况
                setupNormalLayout();
                break;
        }
    }
    
    //根据手机屏幕像素计算头像表格的边距和列数
    private void applyGridPadding(MyGridView memberGrid) {
        // Worked example at width 720 px and density 2: paddingWidth 40, itemWidth 132, innerWidth
        // 100, columns (720-40)/(100+40) = 4, realItemWidth 528, horizontalSpace 32, spaceNum 5,
        // side padding (720-40-528-32)/5 + 16 = 40, top and bottom padding 40.
        int sceenWidth = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;
        int paddingWidth = (int) (20 * density); 
        int itemWidth = (int) (66 * density);
        int innerWidth = (int) (50 * density);
        // Each column needs 50 dp of content plus 20 dp of gap, and integer division drops any
        // partial column. The divisor is positive whenever density is positive, so there is no
        // division by zero.
        int columnCount = (sceenWidth - paddingWidth) / (innerWidth + (int) (20 * density));
        int realItemWidth = columnCount * itemWidth;
        int horizontalSpace = itemWidth - innerWidth;
        int spaceNum = columnCount + 1;
        // The leftover width is split evenly among the column+1 gaps, and half of an item's spare
        // width is added back.
        int widthpadding = (sceenWidth - paddingWidth - realItemWidth - horizontalSpace) / spaceNum
                + horizontalSpace / 2;
        int heightpadding = (int) (20 * density);
        paddingLeft = widthpadding;
        paddingRight = widthpadding;
        paddingTop = heightpadding;
        paddingBottom = heightpadding;
        this.columnCount = columnCount;
        memberGrid.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
		
	}

    private void setupNormalLayout() {
    	// Like the other list-based builders, this wraps a single inflated settings view as the
    	// only item of an XListView through XSimpleListAdapter, so the whole page scrolls as one
    	// row.
    	XListView baseList = (XListView) View.inflate(this, R.layout.chat_option_base, null);
    	baseList.setDivider(null);
    	//取消滚动条
    	baseList.setVerticalScrollBarEnabled(false);
        
    	
    	View baseNormal = View.inflate(this, R.layout.c2c_chat_option, null);
    	XSimpleListAdapter baseAdapter = new XSimpleListAdapter(baseNormal);
    	baseList.setAdapter(baseAdapter);
    	setContentView(baseList);
        memberGrid = (MyGridView) baseNormal.findViewById(R.id.gvUserList);
        historyLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout31);
        backgroundLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout32);
        friendSwitch = (Switch) baseNormal.findViewById(R.id.switch1);
        friendGroupLayout = (RelativeLayout) baseNormal.findViewById(R.id.layoutFriendGroup);
        clearLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout34);
        groupSwitchLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout29);
        msgSwitch = (Switch) baseNormal.findViewById(R.id.switch2);
        // The grid is made visible before padding is computed. applyGridPadding only reads display
        // metrics, so this order does not affect the result.
        memberGrid.setVisibility(View.VISIBLE);
        //隐藏"创建快捷方式"选项
        clearLayout.setVisibility(View.GONE);
        
        applyGridPadding(memberGrid);
        
        //头像Grid部分
        HashMap adapterMap = new HashMap();
        // The grid holds just the chat partner, with name and uin only. No pinyin or face id is
        // added here.
        adapterMap.put(this.KEY_MEMBER_NAME, this.chatName);
        adapterMap.put(this.KEY_MEMBER_UIN, this.chatUin);
        this.memberList.add(adapterMap);
        this.memberUinList.add(this.chatUin);
        memberCount = memberList.size();
        // The adapter is created once and bound to the grid; later calls only notify it of data
        // changes.
        if (this.memberAdapter == null) {
            this.memberAdapter = new MemberGridAdapter(this);
            this.memberGrid.setAdapter(this.memberAdapter);
        } else {
            this.memberAdapter.notifyDataSetChanged();
        }
        
        historyLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        
        this.setTitle(R.string.chat_option_title_2);
        
        // The friend-group row is shown only for chat types 1001 and 1003, which initFromIntent
        // routes here through its default branch. Every other type hides it and leaves
        // friendSwitch without a listener.
        if (!(1001 == this.chatType || 1003 == this.chatType)) {
            this.friendGroupLayout.setVisibility(View.GONE);
        } else {
            this.friendGroupLayout.setVisibility(View.VISIBLE);
            bindFriendSwitch();
        }
        
        // The message switch is bound for every type that reaches this builder.
        this.bindMsgSwitch();
    }

    /**
     * Used for chat type 0. It differs from setupNormalLayout in showing and wiring the shortcut
     * row (relativeLayout34), always hiding the friend-group row, and using title 1.
     */
    private void setupOwnerLayout() {
    	XListView baseList = (XListView) View.inflate(this, R.layout.chat_option_base, null);
    	baseList.setDivider(null);
    	//取消滚动条
    	baseList.setVerticalScrollBarEnabled(false);
        
    	
    	View baseNormal = View.inflate(this, R.layout.c2c_chat_option, null);
    	XSimpleListAdapter baseAdapter = new XSimpleListAdapter(baseNormal);
    	baseList.setAdapter(baseAdapter);
    	setContentView(baseList);
        memberGrid = (MyGridView) baseNormal.findViewById(R.id.gvUserList);
        historyLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout31);
        backgroundLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout32);
        friendSwitch = (Switch) baseNormal.findViewById(R.id.switch1);
        friendGroupLayout = (RelativeLayout) baseNormal.findViewById(R.id.layoutFriendGroup);
        clearLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout34);
        groupSwitchLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout29);
        msgSwitch = (Switch) baseNormal.findViewById(R.id.switch2);
        applyGridPadding(memberGrid);
        memberGrid.setVisibility(View.VISIBLE);
        //特别关心隐藏
        friendGroupLayout.setVisibility(View.GONE);
        //显示"创建快捷方式"选项
        clearLayout.setVisibility(View.VISIBLE);
        
        historyLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        clearLayout.setOnClickListener(this);
        this.setTitle(R.string.chat_option_title_1);
        
        
        HashMap adapterMap = new HashMap();
        adapterMap.put(this.KEY_MEMBER_NAME, this.chatName);
        adapterMap.put(this.KEY_MEMBER_UIN, this.chatUin);
        this.memberList.add(adapterMap);
        this.memberUinList.add(this.chatUin);
        memberCount = memberList.size();
        if (this.memberAdapter == null) {
            this.memberAdapter = new MemberGridAdapter(this);
            this.memberGrid.setAdapter(this.memberAdapter);
        } else {
            this.memberAdapter.notifyDataSetChanged();
        }
        
        this.bindMsgSwitch();
    }

    Switch msgSwitch;
    RelativeLayout groupSwitchLayout;

    //设置消息开关的状态以及监听器的绑定
    private void bindMsgSwitch() {
        // The checked state is applied before the listener is attached, so the listener is not yet
        // in place while the initial value from app.isMessageSwitchOn is set.
        this.msgSwitch.setChecked(this.app.isMessageSwitchOn());
        this.msgSwitch.setOnCheckedChangeListener(this.friendSwitchListener);
    }
    
    private void setupFriendLayout() {
    	// Uses a plain content view, not the XListView wrapper. leaveLayout here is
    	// group_option_relativeLayout1, which onClick sends to AddFriendLogicActivity.
    	setContentView(R.layout.chat_friend_option);
    	avatarView = (ImageView) this.findViewById(R.id.imageView1);
        this.nameView = (TextView) this.findViewById(R.id.textView1);
        this.troopNumberView = (TextView) this.findViewById(R.id.textView2);
        introView = (TextView) this.findViewById(R.id.textView3);
        leaveLayout = (RelativeLayout) this.findViewById(R.id.group_option_relativeLayout1);
        
        this.setTitle(2131493770);

        // The troop face is drawn as the background of avatarView. setupTroopLayout instead sets
        // it as the image drawable.
        Drawable avatarDrawable = this.app.getTroopFaceDrawable(this.chatUin);
        this.avatarView.setBackgroundDrawable(avatarDrawable);
        this.nameView.setText(this.chatName);
        this.troopNumberView.setText(this.chatUin);
        
        String strIntro = this.intent.getStringExtra("troopIntro");
        this.groupOption = this.intent.getShortExtra("cGroupOption", (short) 2);
        
        leaveLayout.setOnClickListener(this);
        TextView textView = this.introView;
		// Both a missing and an empty "troopIntro" extra show the str_no_sign text.
		if (strIntro == null) {
			strIntro = getString(R.string.str_no_sign);
		} else if ("".equals(strIntro)) {
			strIntro = getString(R.string.str_no_sign);
		}
		textView.setText(strIntro);
        // Asks the server for troop details. Any UI update from the reply goes through the
        // registered observers.
        this.friendListHandler.requestTroopDetail(this.chatUin);
    }

    boolean isAlbumAllowed(TroopInfo troopInfo) {
        // Returns false when troopInfo is null or its cAlbumResult byte equals 33, and true
        // otherwise.
        return (troopInfo == null || troopInfo.cAlbumResult == (byte) 33) ? false : true;
    }

    private void setupTroopLayout() {
    	XListView baseList = (XListView) View.inflate(this, R.layout.chat_option_base, null);
    	baseList.setDivider(null);
    	//取消滚动条
    	baseList.setVerticalScrollBarEnabled(false);
        
    	
    	View baseNormal = View.inflate(this, R.layout.chat_group_option, null);
    	XSimpleListAdapter baseAdapter = new XSimpleListAdapter(baseNormal);
    	baseList.setAdapter(baseAdapter);
    	setContentView(baseList);
    	
    	
    	// The colour placeholder that loadQZonePic2 shows before a picture is downloaded. It must
    	// exist before any image load is queued.
    	placeholderDrawable = new ColorDrawable(getResources().getColor(R.color.troop_grid_default_bg));
        
    	avatarView = (ImageView) baseNormal.findViewById(R.id.imageView1);
        this.nameView = (TextView) baseNormal.findViewById(R.id.textView1);
        this.troopNumberView = (TextView) baseNormal.findViewById(R.id.textView2);
        
        memoView = (TextView) baseNormal.findViewById(R.id.my_troop_tag);
        //成员
        troopMemberLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout4);
        //邀请成员
        inviteLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout8);
        
        historyLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout31);
        backgroundLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout32);
        
        //群介绍部分
        this.memoLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout10);
        
        //我的群名片部分
        memberCardLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout0);
        
        //群资料部分
        profileLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout11);
        tipView = (TextView) baseNormal.findViewById(R.id.group_item_member_count);
        //群成员人数 
        memberNumView = (TextView) baseNormal.findViewById(R.id.gruop_member_count);
        descView = (TextView) baseNormal.findViewById(R.id.group_desc);
        
        //消息设置部分
        msgSettingLayout = (RelativeLayout) baseNormal.findViewById(R.id.group_msg_settings);
        
        
        leaveLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout7);
        qrLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout_my_qr);
        recvSwitch = (Switch) baseNormal.findViewById(R.id.msg_aio_s_on_off);
        
        // Reads the same app-wide message switch as bindMsgSwitch, and again sets the state before
        // attaching the listener.
        recvSwitch.setChecked(this.app.isMessageSwitchOn());
        recvSwitch.setOnCheckedChangeListener(this.recvSwitchListener);
        // One listener instance serves both the name and the troop-number views.
        NameLongClickListener nameLongClickListener = new NameLongClickListener(this);
        this.nameView.setOnLongClickListener(nameLongClickListener);
        this.troopNumberView.setOnLongClickListener(nameLongClickListener);
        
        
        // The member view refresh is posted to uiHandler rather than run inline.
        postRefresh();
        
        //设置监听器事件
        historyLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        troopMemberLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        leaveLayout.setOnClickListener(this);
        memberCardLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        msgSettingLayout.setOnClickListener(this);
        
        this.setTitle(R.string.chat_option_title_1);
        qrLayout.setOnClickListener(this);
        this.avatarView.setImageDrawable(this.app.getTroopFaceDrawable(this.chatUin));
        // Must run after all the findViewById calls above, because bindTroopInfo and
        // updateOwnerState write into memoView, memberNumView, memoLayout and leaveLayout.
        bindTroopInfo(baseNormal);
        ArrayList arrayList = new ArrayList();
        // Throws NumberFormatException if chatUin is not numeric.
        arrayList.add(Long.valueOf(Long.parseLong(this.chatUin)));
        // Three requests follow: troop info for this uin, an app-level troop refresh, and the
        // member cards. Their results come back through the registered observers.
        this.friendListHandler.requestTroopInfoList(arrayList);
        this.app.refreshTroop(this.chatUin);
        ArrayList arrayList2 = new ArrayList();
        arrayList2.add(this.chatUin);
        this.friendListHandler.requestTroopMemberCards(arrayList2);
        fetchTroopCode(this.chatUin);
    }

    public void postRefresh() {
        // Queues a RefreshMemberViewTask on uiHandler. Each call adds another task; repeated calls
        // are not merged.
        this.uiHandler.post(new RefreshMemberViewTask(this));
    }

    RelativeLayout troopMemberLayout;
    RelativeLayout memberCardLayout;
    RelativeLayout profileLayout;
    RelativeLayout memoLayout;
    /**
     * Built by handleCardResult from the edited card and passed to modifyTroopMemberCard.
     */
    private TroopMemberCardInfo memberCardInfo = null;

    //特别关心
    private void bindFriendSwitch() {
        // The switch is checked when the partner has no Friends record or the record's groupid is
        // anything other than -1002; it is unchecked only for groupid -1002.
        Friends friends = ((FriendManager) this.app.getManager("FRIEND_MANAGER")).findFriend(this.chatUin);
        if (friends == null || -1002 != friends.groupid) {
            this.friendSwitch.setChecked(true);
        } else {
            this.friendSwitch.setChecked(false);
        }
        
        // The listener is attached after setChecked, so the initial state is applied without it in
        // place.
        this.friendSwitch.setOnCheckedChangeListener(this.friendGroupSwitchListener);
    }

    
    /**
     * Used for chat type 3000. The name row opens EditActivity, the share row requests a link, and
     * members load from the local database before the discussion info request goes out.
     */
    private void setupDiscussLayout() {
    	XListView baseList = (XListView) View.inflate(this, R.layout.chat_option_base, null);
    	baseList.setDivider(null);
    	//取消滚动条
    	baseList.setVerticalScrollBarEnabled(false);
        
    	View baseNormal = View.inflate(this, R.layout.discuss_option, null);
    	XSimpleListAdapter baseAdapter = new XSimpleListAdapter(baseNormal);
    	baseList.setAdapter(baseAdapter);
    	setContentView(baseList);
    	
    	
    	titleNameView = (TextView) baseNormal.findViewById(R.id.discussion_name);
    	memberGrid = (MyGridView) baseNormal.findViewById(R.id.gvUserList);
    	//修改讨论组名字
        nameLayout = (RelativeLayout) baseNormal.findViewById(R.id.discussion_name_layout);
        //成员
        memberLayout = (RelativeLayout) baseNormal.findViewById(R.id.layout_more_member);
        countView = (TextView) baseNormal.findViewById(R.id.count);
        //分享讨论组链接
        shareLayout = (RelativeLayout) baseNormal.findViewById(R.id.discussion_msg_settings);
        shareIcon = (ImageView) baseNormal.findViewById(R.id.xsj_share_iv);
        historyLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout31);
        backgroundLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout32);
        leaveLayout = (RelativeLayout) baseNormal.findViewById(R.id.relativeLayout7);
        
        applyGridPadding(memberGrid);
        //设置监听事件
        nameLayout.setOnClickListener(this);
        
        this.shareLayout.setOnClickListener(this);
        historyLayout.setOnClickListener(this);
        backgroundLayout.setOnClickListener(this);
        leaveLayout.setOnClickListener(this);
        
        this.setTitle(R.string.chat_option_title_3);
        //设置讨论组名字
        this.titleNameView.setText(this.chatName);
        
        // leftView is the title-bar text inherited from IphoneTitleBarActivity. It shows the
        // discussion name and is updated again after a rename.
        this.leftView.setText(this.chatName);
        
        // The local member load runs first so the grid fills from cached rows.
        // requestDiscussionInfo then asks the server, and Long.valueOf requires a numeric uin.
        loadDiscussionMembers(this.chatUin);
        this.discussionHandler.requestDiscussionInfo(Long.valueOf(this.chatUin).longValue());
    }

    private synchronized void loadDiscussionMembers(String strUin) {
    	// Rows are filtered by discussionUin and ordered by memberUin. The entity manager is
    	// closed right after the query because the results are already in tmpMemberList.
    	EntityManager entityManager = this.app.getEntityManagerFactory().createEntityManager();
        List tmpMemberList = entityManager.query(DiscussionMemberInfo.class, false, "discussionUin=? ", new String[]{strUin}, null, null, "memberUin", null);
        entityManager.close();
        // Both lists are cleared here, on the caller's thread, before the worker thread starts.
        // Because the method is synchronized, two reloads cannot interleave their clear steps.
        memberUinList.clear();
        memberList.clear();
        if (tmpMemberList != null) {
            // When the query returns null, memberCount keeps its old value and the task receives
            // null, so buildMemberList adds nothing.
            this.memberCount = tmpMemberList.size();
        }
        new Thread(new DiscussionMemberLoadTask(this, tmpMemberList)).start();
    }
    
    /**
     * 在后台整理讨论组成员:
     * 1.将自己的成员信息放在表头
     * 2.其余成员按照名字拼音排序放在后面
     * 3.将处理好的成员信息保存到memberList中，并通知更新UI
     * @param tmpMemberList
     */
    public void buildMemberList(List tmpMemberList) {
        // The spelling database has to be initialized before MakeSpellCode is called below.
        ChnToSpell.initChnToSpellDB(this);
        if (tmpMemberList != null) {
        	//除自己以外的全部成员
            List otherList = new ArrayList();
            FriendManager friendManager = (FriendManager) this.app.getManager("FRIEND_MANAGER");
            // Created before the loop. If the current account is not among the rows, the entry
            // placed at index 0 has a null uin and a null name.
            DiscussionMemberInfo selfInfo = new DiscussionMemberInfo();
            for (int i = 0; i < tmpMemberList.size(); i++) {
                DiscussionMemberInfo memberInfo = (DiscussionMemberInfo) tmpMemberList.get(i);
                if (memberInfo != null) {
                	//判断讨论组成员信息是不是属于自己的信息
                    if (memberInfo.memberUin.equals(this.app.getCurrentAccountUin())) {
                    	selfInfo.memberUin = memberInfo.memberUin;
                        String tmpName = "";
                        // Name order for the current account: the discussion remark, then the
                        // member name, then the account's own nickname.
                        if (TextUtils.isEmpty(memberInfo.inteRemark)) {
                            tmpName = memberInfo.memberName;
                        } else {
                            tmpName = memberInfo.inteRemark;
                        }
                        //两个名字都为空时使用自己的昵称
                        if (TextUtils.isEmpty(tmpName)) {
                        	tmpName = this.app.getCurrentNickname();
                        }
                        selfInfo.memberName = tmpName;
                    } else {
                        DiscussionMemberInfo con_otherInfo = new DiscussionMemberInfo();
                        String tmpName = memberInfo.memberUin;
                        con_otherInfo.memberUin = tmpName;
                        // Name order for other members: the friend name from FriendManager if they
                        // are a friend, otherwise the discussion remark; then the member name;
                        // then the uin.
                        Friends friendInfo = friendManager.findFriend(memberInfo.memberUin);
                        if (friendInfo != null && friendInfo.isFriend()) {
                            tmpName = friendManager.getFriendName(memberInfo.memberUin);
                        } else {
                            tmpName = memberInfo.inteRemark;
                        }
                        if (TextUtils.isEmpty(tmpName)) {
                            tmpName = memberInfo.memberName;
                        }
                        if (TextUtils.isEmpty(tmpName)) {
                        	con_otherInfo.memberName = con_otherInfo.memberUin;
                        } else {
                        	con_otherInfo.memberName = tmpName;
                        }
                        //discussionUin字段用来暂存名字的拼音
                        con_otherInfo.discussionUin = ChnToSpell.MakeSpellCode(con_otherInfo.memberName, 1);
                        otherList.add(con_otherInfo);
                    }
                }
            }
            // Only the other members are sorted; the current account is inserted at index 0 after
            // sorting, so it always leads.
            Collections.sort(otherList, new PinyinComparator2(this));
            otherList.add(0, selfInfo);
            ArrayList con_map = new ArrayList();
            ArrayList uinList = new ArrayList();
            //在ArrayList中保存自己和其他成员的uin和昵称
            for (int i = 0; i < otherList.size(); i++) {
                DiscussionMemberInfo tmpInfo = (DiscussionMemberInfo) otherList.get(i);
                HashMap map = new HashMap();
                map.put("memberUin", tmpInfo.memberUin);
                map.put("memberName", tmpInfo.memberName);
                // Index 0 (self) gets no "pinyin" key, which insertSortedMember relies on by
                // skipping that slot. appendMembers later backfills a key for it.
                if (i > 0) {
                    map.put("pinyin", tmpInfo.discussionUin);
                }
                Friends friend = friendManager.findFriend(tmpInfo.memberUin);
                if (friend != null) {
                    map.put(KEY_MEMBER_FACEID, friend.faceid);
                }
                con_map.add(map);
                uinList.add(tmpInfo.memberUin);
            }
            // When tmpMemberList is non-null this list holds at least the self entry, so the lists
            // are filled and a refresh is requested even for an empty discussion.
            if (con_map.size() > 0) {
                this.memberList.addAll(con_map);
                this.memberUinList.addAll(uinList);
                con_map.clear();
                // Message 0 is only sent if none is already queued, which merges rapid rebuilds
                // into one refresh.
                if (!this.uiHandler.hasMessages(0)) {
                    this.uiHandler.sendEmptyMessage(0);
                }
            }
        }
    }
    
    /**
     * Null or empty input does nothing. Otherwise the method first makes sure every existing entry
     * has a spelling key, then inserts each new map in spelling order, then recounts memberCount
     * from memberList.
     */
    public void appendMembers(ArrayList list) {
        if (list != null && list.size() > 0) {
            ChnToSpell.initChnToSpellDB(this);
            for (HashMap tmpMap : (List<HashMap>) memberList) {
                if (tmpMap == null) {
                    continue;
                }
                // An entry with a blank "pinyin" gets one from its name, or from its uin when the
                // name is blank. An entry where both are blank stays without a key.
                String pinYin = (String) tmpMap.get(KEY_MEMBER_PINYIN);
                if (TextUtils.isEmpty(pinYin)) {
                    String name = (String) tmpMap.get(KEY_MEMBER_NAME);
                    if (TextUtils.isEmpty(name)) {
                    	name = (String) tmpMap.get(KEY_MEMBER_UIN);
                    }
                    if (!TextUtils.isEmpty(name)) {
                    	pinYin = ChnToSpell.MakeSpellCode(name, 1);
                        tmpMap.put(KEY_MEMBER_PINYIN, pinYin);
                    }
                }
            }
            for (int i = 0; i < list.size(); i++) {
                insertSortedMember((HashMap) list.get(i));
            }
            memberCount = memberList.size();
        }
    }

    // 按拼音顺序插入成员，第一个位置始终留给自己
    private void insertSortedMember(HashMap map) {
        // Does nothing when memberList is empty. The spelling key is recomputed from the name
        // only, and a null name gives an empty key that sends the entry to the end.
        if (map != null && this.memberList != null && this.memberList.size() > 0) {
            String pinYin;
            String name = (String) map.get(KEY_MEMBER_NAME);
            if (name == null) {
                pinYin = "";
            } else {
                pinYin = ChnToSpell.MakeSpellCode(name, 1);
            }
            map.put("pinyin", pinYin);
            if (TextUtils.isEmpty(pinYin)) {
            	this.memberList.add(map);
            } else {
                // Scanning starts at 1 to keep self first. With keys [self, li, wang], a new "ma"
                // stops at index 2 because "wang" > "ma"; a new "zhang" passes every entry and is
                // appended. An existing entry with an empty key also stops the scan.
                for (int i = 1; i < this.memberList.size(); i++) {
                    String otherPinYin = (String) ((HashMap) this.memberList.get(i)).get(KEY_MEMBER_PINYIN);
                    if (TextUtils.isEmpty(otherPinYin) || otherPinYin.compareTo(pinYin) > 0) {
                        this.memberList.add(i, map);
                        return;
                    }
                }
                this.memberList.add(map);
            }
        }
    }

    //打开“Q群空间”
    private void openQzoneQun() {
        // Requires troopInfo to be non-null. It overwrites the intent field with the QZone Intent
        // before starting it.
        this.intent = new Intent("com.tencent.intent.QZONE_QUN");
        this.intent.putExtra("key_qun_id", this.troopInfo.troopuin);
        this.intent.putExtra("ken_qun_name", this.troopInfo.troopname);
        this.intent.putExtra("uin", this.app.getAccount());
        this.intent.putExtra("nickname", this.app.getNickname(this.app.getAccount()));
        this.intent.putExtra("sid", this.app.getSid());
        this.intent.putExtra("ha3", this.app.getHa3());
        startActivity(this.intent);
    }

    private final int typeSingle = 0;
    private final int typeBuddy = 1;
    final int typeDiscuss = 2;
    final int typeTroop = 3;
    private final int typeShare = 4;
    private final int typeOther = 5;
    private final int typeExtraA = 6;
    private final int typeExtraB = 7;
    final int typeDefault = 8;

    @Override
    public void onClick(View v) {
        // Several ids are shared by more than one layout (relativeLayout31, relativeLayout32,
        // relativeLayout7), so those cases branch on chatType where the behaviour differs.
        switch (v.getId()) {
            case R.id.discussion_name_layout://更改讨论组名字
            	Intent intent = new Intent(this, EditActivity.class);
                // Request code 0. onActivityResult case 0 sends the rename when the result is
                // non-empty and differs from chatName. The name is limited to 48 characters and
                // cannot be empty.
                intent.putExtra("title", R.string.rename_dis);
                intent.putExtra("limit", 48);
                intent.putExtra("current", this.chatName);
                intent.putExtra("canPostNull", false);
                intent.putExtra("multiLine", false);
                startActivityForResult(intent, 0);
                return;
            case R.id.discussion_msg_settings://分享讨论组链接
                shareDiscussionUrl();
                return;
            case R.id.relativeLayout31:
                // Request code DELETE_CHAT_HISTORY. A -1 result marks historyChanged and sets this
                // screen's own result to -1.
                Intent intent3 = new Intent(this, ChatHistory.class);//聊天记录
                intent3.putExtra("uin", this.chatUin);
                intent3.putExtra("uintype", this.chatType);
                intent3.putExtra("FriendNick", this.friendNick);
                startActivityForResult(intent3, 1000);
                return;
            case R.id.relativeLayout32://跳转更换背景
                // Request code 1. On a -1 result, onActivityResult reopens ChatActivity with
                // isNeedUpdate taken from historyChanged and finishes this screen.
                Intent intent4 = new Intent(this, ChatBackgroundSettingActivity.class);
                intent4.putExtra("uin", this.chatUin);
                startActivityForResult(intent4, 1);
                return;
            case R.id.relativeLayout7://退出讨论组或群
                // Discussions get an action sheet and troops get a confirmation dialog. Any other
                // chat type reaching this id does nothing.
                if (3000 == this.chatType) {
                    String showName;
                    // A null or empty discussion name falls back to the default discussion name
                    // string in the sheet title.
                    if (this.chatName == null || this.chatName.length() == 0) {
                        showName = getString(R.string.discussion_default_name);
                    } else {
                        showName = this.chatName;
                    }
                    ActionSheet sheet = (ActionSheet) ActionSheetHelper.createDialog(this, null);
                    sheet.setMainTitle(String.format(getString(2131493768), showName));
                    sheet.addButton(getResources().getString(R.string.quit_discuss), 3);
                    sheet.addCancelButton(R.string.dialog_cancel);
                    sheet.setOnButtonClickListener(new ExitGroupSheetListener(this, sheet));
                    sheet.show();
                } else if (1 == this.chatType) {
                    String showNick = this.isOwner ? getString(R.string.disband_group) : getString(R.string.quit_group);
                    String troopDID;
                    // With chatName "Books" and chatUin "12345" the dialog shows "Books(12345)";
                    // with a null name it shows only "12345".
                    if (this.chatName == null) {
                        troopDID = this.chatUin;
                    } else {
                        troopDID = this.chatName + "(" + this.chatUin + ")";
                    }
                    String showText = this.isOwner ? String.format(getString(R.string.about_to_disband_group), new Object[]{troopDID}) : String.format(getString(R.string.about_to_quit_group), new Object[]{troopDID});
                    QQCustomDialog dialog = DialogUtil.createCustomDialog(this, 230).setTitleText(showNick).setMessageText(showText);
                    // Owners see the disband wording on both the message and the confirm button,
                    // while other members see the quit wording. ConfirmDialogListener receives the
                    // dialog itself.
                    dialog.setPositiveButton(this.isOwner ? getString(R.string.really_disband_group) : getString(R.string.really_quit), new ConfirmDialogListener(this, dialog)).setNegativeButton(getString(R.string.dialog_cancel), new CancelDialogListener3(this));
                    dialog.show();
                }
                return;
            case R.id.relativeLayout34://创建桌面快捷方式
            	createShortcut(this.chatUin, this.chatName);
                return;
            case R.id.relativeLayout10://编辑群介绍
                // Request code 7, multi-line, up to 150 characters, and may be empty. This row's
                // listener is only attached by updateOwnerState, which runs after bindTroopInfo
                // has found troopInfo, so troopInfo is set when this case runs.
                Intent intent8 = new Intent(this, EditActivity.class);
                intent8.putExtra("title", R.string.intro_troop);
                intent8.putExtra("limit", 150);
                intent8.putExtra("current", this.troopInfo.troopmemo);
                intent8.putExtra("canPostNull", true);
                intent8.putExtra("multiLine", true);
                startActivityForResult(intent8, 7);
                return;
            case R.id.relativeLayout0:// 我的群名片
                // Request code 4. The returned Intent is handled by handleCardResult.
                Intent intent5 = new Intent(this, MySelfTroopMemberCard.class);
                intent5.putExtra("troopuin", this.chatUin);
                intent5.putExtra("memberuin", this.app.getCurrentAccountUin());
                startActivityForResult(intent5, 4);
                return;
            case R.id.relativeLayout11://群资料
                // Without a cached troopInfo the tap is ignored. Otherwise the profile opens with
                // request code 5, and its result is applied through handleProfileResult.
                if (this.troopInfo != null) {
                    ProfileActivity.AllInOne allInOne = new ProfileActivity.AllInOne(this.chatUin, 3);
                    allInOne.name = this.troopInfo.troopname;
                    allInOne.troopCode = this.troopInfo.troopcode;
                    allInOne.troopOwnerUin = this.troopInfo.troopowneruin;
                    allInOne.groupOption = (byte) this.troopInfo.cGroupOption;
                    allInOne.groupClassExt = this.troopInfo.dwGroupClassExt;
                    allInOne.fingerTroopMemo = this.troopInfo.fingertroopmemo;
                    allInOne.administrators = this.troopInfo.Administrator;
                    allInOne.ownerNick = this.ownerNick;
                    allInOne.troopFace = this.troopInfo.troopface;
                    allInOne.location = this.troopInfo.strLocation;
                    allInOne.fromChatOption = true;
                    ProfileActivity.openTroopProfileForResult(this, allInOne, 5);
                }
                return;
            case R.id.relativeLayout_my_qr:// 群二维码,会跳转到QRDisplayActivity
                // Type 2 and the troop's face bitmap are passed so QRDisplayActivity can draw the
                // troop code.
                Intent intent6 = new Intent(getActivity(), QRDisplayActivity.class);
                intent6.putExtra("title", getString(R.string.contact_process_qrcode_tips));
                intent6.putExtra("nick", this.chatName);
                intent6.putExtra("uin", this.chatUin);
                intent6.putExtra("type", 2);
                intent6.putExtra("face", this.app.getFaceBitmap(this.chatUin, (short) 0, true, false, false));
                startActivity(intent6);
                return;
            case R.id.relativeLayout4://群组成员
                Intent memberIntent = new Intent(this, TroopMemberListActivity.class);
                memberIntent.putExtra("groupUin", this.chatUin);
                // troopCode is null here if bindTroopInfo found no troop record and the launch
                // Intent had no "troop_uin".
                memberIntent.putExtra("troop_uin", this.troopCode);
                startActivity(memberIntent);
                return;
            case R.id.relativeLayout8://邀请成员
                Intent intent7;
                // Owners and admins get the member picker for this troop. Everyone else gets the
                // forward screen with an invite text built from chatName and chatUin as
                // MessageFormat arguments 0 and 1. Both use request code 6, which opens the chat
                // on return.
                if (this.isAdmin || this.isOwner) {
                    intent7 = new Intent(this, SelectMemberActivity.class);
                    intent7.putExtra("param_groupcode", this.chatUin);
                    intent7.putExtra("param_type", 1);
                    intent7.putExtra("param_subtype", 1);
                    intent7.putExtra("param_entrance", 4);
                } else {
                    intent7 = new Intent(this, ForwardRecentActivity.class);
                    intent7.putExtra("forward_type", -1);
                    intent7.putExtra("forward_text", MessageFormat.format(getResources().getString(R.string.troop_invite_message), new Object[]{this.chatName, this.chatUin}));
                }
                startActivityForResult(intent7, 6);
                return;
            case R.id.group_msg_settings://消息设置(群设置)
                String troopDID;
                // Falls back to the uin when there is no troopInfo or its name is null or empty.
                // The name is assigned inside the condition.
                if (this.troopInfo == null || (troopDID = this.troopInfo.troopname) == null || troopDID.length() <= 0) {
                    troopDID = this.chatUin;
                }
                StatisticTroopAssist.addClickroopMsgSettingCount2(getActivity(), this.app.getCurrentAccountUin());
                showMsgSettingSheet(troopDID);
                return;
            case R.id.group_option_relativeLayout1:
                // The group_option_relativeLayout1 id is only found by setupFriendLayout, so this
                // case is reached from the friend screen.
                Intent addGroupIntent = new Intent(this, AddFriendLogicActivity.class);
                addGroupIntent.putExtra("uin", this.chatUin);
                addGroupIntent.putExtra("troop_code", this.chatUin);
                addGroupIntent.putExtra("name", this.chatName);
                addGroupIntent.putExtra("group_option", this.groupOption);
                addGroupIntent.putExtra("type", 1);
                addGroupIntent.putExtra("param_last_activity_name", setLastActivityName());
                startActivity(addGroupIntent);
                return;
            default:
                return;
        }
    }


    public void showProgress(String tips) {
    	// Creates a new dialog and replaces the field, but does not show it. Callers must call
    	// show themselves, as onActivityResult case 0 does.
    	this.progressDialog = new QQProgressDialog(this, getTitleBarHeight());
		this.progressDialog.setContentView(R.layout.dialog_panel);
		if (tips == null || "".equals(tips.trim())) {
			this.progressDialog.setMessage(getString(R.string.being_processed));
		} else {
			this.progressDialog.setMessage(tips);
		}
    }

    /**
     * Each changed field sets one bit: nick 1, sex 2, phone 4, mail 8, remark 16. If only nick and
     * phone changed, the mask is 1|4 = 5. A zero mask sends nothing.
     */
    private void handleCardResult(Intent intent) {
        if (intent != null) {
            boolean nickBalBln = intent.getBooleanExtra("nickboolean", false);
            boolean sexBln = intent.getBooleanExtra("sexboolean", false);
            boolean phoneBln = intent.getBooleanExtra("phoneboolean", false);
            boolean mailBln = intent.getBooleanExtra("mailboolean", false);
            boolean remarkBln = intent.getBooleanExtra("remarkboolean", false);
            // 被修改字段的位标记
            int faceBitMap = 0;
            if (nickBalBln) {
                faceBitMap = 1;
            }
            if (sexBln) {
                faceBitMap |= 2;
            }
            if (phoneBln) {
                faceBitMap |= 4;
            }
            if (mailBln) {
                faceBitMap |= 8;
            }
            if (remarkBln) {
                faceBitMap |= 16;
            }
            if (faceBitMap != 0) {
                // With no network a toast is shown and no request goes out; the edited values are
                // dropped.
                if (!NetworkUtil.isNetSupport(this.app.getApplication().getApplicationContext())) {
                    showToast(2130837881, getString(2131493619));
                    return;
                }
                String nick = intent.getStringExtra("nick");
                String phone = intent.getStringExtra("phone");
                // A missing "sex" extra yields -1.
                byte sex = intent.getByteExtra("sex", (byte) -1);
                String mail = intent.getStringExtra("mail");
                String remark = intent.getStringExtra("remark");
                this.memberCardInfo = new TroopMemberCardInfo();
                this.memberCardInfo.email = mail;
                this.memberCardInfo.memberuin = this.app.getCurrentAccountUin();
                this.memberCardInfo.memo = remark;
                this.memberCardInfo.name = nick;
                this.memberCardInfo.sex = sex;
                this.memberCardInfo.tel = phone;
                this.memberCardInfo.troopuin = this.chatUin;
                ArrayList infos = new ArrayList();
                infos.add(this.memberCardInfo);
                ArrayList updateField = new ArrayList();
                updateField.add(Integer.valueOf(faceBitMap));
                // The mask travels as the only element of updateField, next to the single card in
                // infos.
                this.friendListHandler.modifyTroopMemberCard(this.chatUin, infos, updateField);
            }
        }
    }

    private void handleProfileResult(Intent intent) {
        // Callers must pass a non-null Intent; onActivityResult checks data before calling. A
        // missing or empty "key" parcel results in no request.
        ProfileActivity.AllInOne allInOne = (ProfileActivity.AllInOne) intent.getParcelableExtra("key");
        if (allInOne != null) {
            this.friendListHandler.modifyTroopInfo(allInOne);
        }
    }

    private void updateTroopProfile(TroopInfo troopInfo) {
        if (troopInfo != null) {
            // Type 1 is used here, while onClick opens the profile with type 3. troopMemo is
            // included so an edited intro from case 7 reaches modifyTroopInfo.
            ProfileActivity.AllInOne allInOne = new ProfileActivity.AllInOne(troopInfo.troopuin, 1);
            allInOne.name = troopInfo.troopname;
            allInOne.troopCode = troopInfo.troopcode;
            allInOne.troopOwnerUin = troopInfo.troopowneruin;
            allInOne.groupOption = (byte) troopInfo.cGroupOption;
            allInOne.groupClassExt = troopInfo.dwGroupClassExt;
            allInOne.fingerTroopMemo = troopInfo.fingertroopmemo;
            allInOne.administrators = troopInfo.Administrator;
            allInOne.ownerNick = this.ownerNick;
            allInOne.troopMemo = troopInfo.troopmemo;
            allInOne.troopFace = troopInfo.troopface;
            this.friendListHandler.modifyTroopInfo(allInOne);
        }
    }

    private void openChat(Bundle bundle) {
        // Copies the bundle into a new one before attaching it, and keeps this screen open.
        Intent chatIntent = new Intent(this, ChatActivity.class);
        chatIntent.putExtras(new Bundle(bundle));
        startActivity(chatIntent);
    }

    private void openChatAndFinish(Bundle bundle) {
        Intent chatIntent = new Intent(this, ChatActivity.class);
        chatIntent.putExtras(new Bundle(bundle));
        // Same as openChat, but with a flags value set on the Intent and this screen finished
        // after the launch.
        chatIntent.setFlags(67108864);
        startActivity(chatIntent);
        finish();
    }

    /**
     * historyChanged becomes true once ChatHistory returns -1 and is passed as "isNeedUpdate" when
     * the chat is reopened. paused makes showToast do nothing while true.
     */
    private boolean historyChanged = false;
    private boolean paused = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results can arrive before onResume, so paused is cleared here to let toasts from result
        // handling show.
        this.paused = false;
        if (-1 == resultCode) {
            String result;
            switch (requestCode) {
                case 0:
                    result = "";
                    if (data != null) {
                        result = data.getStringExtra("result");
                    }
                    // Null, empty or unchanged names are ignored. Online, the title views are
                    // updated before the server answers and a progress dialog opens; offline, only
                    // a toast appears.
                    if (result != null && !result.equals("") && !result.equals(this.chatName)) {
                        if (NetworkUtil.isNetSupport(this)) {
                            this.discussionHandler.changeDiscussionName(Long.valueOf(this.chatUin).longValue(), result);
                            this.titleNameView.setText(result);
                            this.leftView.setText(result);
                            showProgress(getString(R.string.uping));
                            this.progressDialog.show();
                            return;
                        }
                        showToast(2130837881, getString(2131493560));
                        return;
                    }
                    return;
                case 1:
                    // Reached after the background setting screen returns -1. It reopens the chat
                    // with the current uin, name and type, then finishes this screen.
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    chatIntent.putExtra("uin", this.chatUin);
                    chatIntent.putExtra("uinname", this.chatName);
                    chatIntent.putExtra("uintype", this.chatType);
                    chatIntent.putExtra("isNeedUpdate", this.historyChanged);
                    chatIntent.setFlags(67108864);
                    startActivity(chatIntent);
                    finish();
                    return;
                case DELETE_CHAT_HISTORY /* 1000 */:
                    if (resultCode == -1) {
                        setResult(-1);
                        historyChanged = true;
                        return;
                    }
                    return;
                case 2:
                    // Subtype 0 records a statistic and then deliberately falls through to subtype
                    // 1. Both open the discussion chat from the returned "roomId" and finish this
                    // screen; other subtypes do nothing.
                    switch (data.getIntExtra("param_subtype", -1)) {
                        case 0:
                            //好友一对一(专门用于统计)
                        	StatisticAssist.add(getActivity(), this.app.getCurrentAccountUin(), "count_c2c_chat_create_discussion");
                        	//继续到下面执行命令
                        case 1:
	                        Intent discussionIntent = new Intent(this, ChatActivity.class);
	                        String discussionUin = data.getStringExtra("roomId");
	                        discussionIntent.putExtra("uin", discussionUin);
	                        discussionIntent.putExtra("uintype", 3000);
	                        DiscussionInfo discussionInfo = ((FriendManager) this.app.getManager("FRIEND_MANAGER")).findDiscussionInfo(discussionUin);
	                        String uinname;
	                        // A missing discussion record or a blank name uses the default
	                        // discussion name.
	                        if (discussionInfo == null || discussionInfo.discussionName.trim().equals("")) {
	                            uinname = getString(R.string.discussion_default_name);
	                        } else {
	                            uinname = discussionInfo.discussionName;
	                        }
	                        discussionIntent.putExtra("uinname", uinname);
	                        discussionIntent.putExtra("isBack2Root", true);
	                        discussionIntent.setFlags(67108864);
	                        startActivity(discussionIntent);
	                        finish();
                    }
                    return;
                case 3:
                    // Request 3 only needs a grid refresh, and the null check covers screens that
                    // never created an adapter.
                    if (this.memberAdapter != null) {
                        this.memberAdapter.notifyDataSetChanged();
                    }
                    return;
                case 5:
                    if (data != null) {
                        // Profile edits are sent only when online. A "finchat" flag closes this
                        // screen whether or not the edit was sent.
                        if (NetworkUtil.isNetSupport(this)) {
                            handleProfileResult(data);
                        } else {
                            QQToast.makeText(this, getString(R.string.network_blocked), 0).show(getTitleBarHeight());
                        }
                        if (data.getBooleanExtra("finchat", false)) {
                            finish();
                        }
                    }
                    return;
                case 6:
                    // Request 6, from the invite or forward screen, opens the chosen chat with the
                    // returned extras and keeps this screen.
                    openChat(data.getExtras());
                    return;
                case 8:
                    openChatAndFinish(data.getExtras());
                    return;
                case 7:
                    // String.valueOf turns a null result into "null" before comparing. An
                    // unchanged memo, such as "hello" against "hello", sends nothing. Requires
                    // troopInfo to be non-null.
                    result = data.getStringExtra("result");
                    if (!String.valueOf(result).equals(this.troopInfo.troopmemo)) {
                        if (NetworkUtil.isNetSupport(this)) {
                            // The memo is written into the cached troopInfo before
                            // updateTroopProfile sends it. Offline, the cache is left untouched
                            // and a toast is shown.
                            this.troopInfo.troopmemo = result;
                            updateTroopProfile(this.troopInfo);
                            return;
                        }
                        QQToast.makeText(this, getString(R.string.network_blocked), 0).show(getTitleBarHeight());
                        return;
                    }
                    return;
                case 4:
                    handleCardResult(data);
                    return;
                default:
                    return;
            }
        } else if (resultCode == RESULT_CANCELED) {
            // Even when cancelled, the profile (5) and request-3 screens can ask to close this
            // screen through "finchat". The grid is refreshed in both cases.
            if (3 == requestCode || 5 == requestCode) {
                if (data != null && data.getBooleanExtra("finchat", false)) {
                    finish();
                }
                if (this.memberAdapter != null) {
                    this.memberAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void refreshDiscussionName() {
        // Only chatName is updated; callers must refresh any views that show it. Nothing changes
        // when no discussion record is found.
        DiscussionInfo discussionInfo = ((FriendManager) this.app.getManager("FRIEND_MANAGER")).findDiscussionInfo(this.chatUin);
        if (discussionInfo != null) {
            this.chatName = discussionInfo.discussionName;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only discussion screens recompute the grid padding and columns for the new width. They
        // then queue a single message-0 refresh before passing the change to the parent.
        if (3000 == this.chatType) {
            applyGridPadding(memberGrid);
            if (!this.uiHandler.hasMessages(0)) {
                this.uiHandler.sendEmptyMessage(0);
            }
        }
        super.onConfigurationChanged(newConfig);
    }
    
    public void bindTroopInfo(View view) {
        // When FriendManager has no record, nothing below runs: the views keep what
        // setupTroopLayout set, troopCode stays null and both owner flags keep their old values.
        this.troopInfo = ((FriendManager) this.app.getManager("FRIEND_MANAGER")).findTroopInfo(this.chatUin);
        if (this.troopInfo != null) {
            this.troopNumberView.setText(this.troopInfo.troopuin);
            String name = this.troopInfo.troopname;
            TextView textView = this.nameView;
            if (name == null) {
                name = this.troopInfo.troopuin;
            }
            textView.setText(name);
            this.memoView.setText(this.troopInfo.troopmemo);
            // A troop with wMemberNum 25 shows "25人".
            this.memberNumView.setText(String.valueOf(this.troopInfo.wMemberNum) + "人");
            // A non-empty "troop_uin" extra overrides the cached troopcode.
            this.troopCode = getIntent().getStringExtra("troop_uin");
            if (this.troopCode == null || this.troopCode.length() == 0) {
                this.troopCode = this.troopInfo.troopcode;
            }
            updateOwnerState();
            // The member-card load runs on UIThreadPool after the owner state is known.
            UIThreadPool.excuteTask(new TroopCardLoadTask(this));
        }
    }

    // 判断自己是否为群主或管理员，并更新相应的界面
    public void updateOwnerState() {
        // isOwner is reassigned only when troopowneruin is non-null. isAdmin is only ever set to
        // true in this method and never cleared, so a repeat call cannot turn it off.
        String myUin = this.app.getCurrentAccountUin();
        if (this.troopInfo.troopowneruin != null) {
            this.isOwner = myUin.equals(this.troopInfo.troopowneruin);
            if (this.isOwner) {
                this.isAdmin = true;
            }
        }
        // Administrator holds uins separated by '|', matched without regard to case. With
        // "111|222" and the current uin "222", isAdmin becomes true.
        if (this.troopInfo.Administrator != null && !this.isAdmin) {
            if (myUin.equals(this.troopInfo.troopowneruin)) {
                this.isAdmin = true;
            } else {
                String administrator = this.troopInfo.Administrator;
                if (administrator != null) {
                    String[] admins = administrator.split("\\|");
                    if (admins != null) {
                        for (String admin : admins) {
                            if (admin.equalsIgnoreCase(myUin)) {
                                this.isAdmin = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Only owners and admins can tap the intro row, and the arrow image is shown only for
        // them. Everyone else gets a null listener, a non-clickable row and a hidden arrow that
        // still keeps its space.
        if (this.isOwner || this.isAdmin) {
            this.memoLayout.setOnClickListener(this);
            this.memoLayout.setClickable(true);
            this.memoLayout.findViewById(R.id.imageView_1).setVisibility(View.VISIBLE);
        } else {
            this.memoLayout.setOnClickListener(null);
            this.memoLayout.setClickable(false);
            this.memoLayout.findViewById(R.id.imageView_1).setVisibility(View.INVISIBLE);
        }
        ((TextView) this.leaveLayout.findViewById(2131296625)).setText(this.isOwner ? 2131493514 : 2131493611);
    }

    @Override
    protected void onResume() {
        // Clears the flag that showToast checks, so toasts show again once the screen is in front.
        this.paused = false;
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Sets the toast-suppression flag and then asks the conversation and troop-assistant
        // handlers to refresh, so they can pick up settings changed here.
        this.paused = true;
        notifyConversationChanged();
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // GroupCatalogTool is released only for troop screens. The progress dialog is dismissed
        // inside a catch-all so a failure there cannot stop the observer and handler removal
        // below.
        super.onDestroy();
        if (this.chatType == 1) {
            GroupCatalogTool.getInstance(this).release();
        }
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // These removals mirror the registrations in onCreate one for one, with the handler
        // removed under the same class key.
        removeObserver(this.discussionObserver);
        removeObserver(this.friendListObserver);
        removeObserver(this.messageObserver);
        removeObserver(this.cardObserver);
        this.app.removeHandler(ChatOptionActivity.class);
    }

    // 创建聊天的桌面快捷方式
    private void createShortcut(String uin, String name) {
        // The shortcut Intent relaunches ChatActivity with the current account and the partner
        // uin. A blank name falls back to the uin, and nothing is sent when
        // SplashActivity.hasShortCut reports a shortcut with that name.
        Intent shortcutTarget = new Intent("android.intent.action.MAIN");
        shortcutTarget.setClassName(this, ChatActivity.class.getName());
        shortcutTarget.addCategory("android.intent.category.LAUNCHER");
        shortcutTarget.putExtra("account", this.app.getCurrentAccountUin());
        shortcutTarget.putExtra("uin", uin);
        if (name == null || name.trim().length() == 0) {
            name = uin;
        }
        if (!SplashActivity.hasShortCut(this, new String[]{name})) {
            shortcutTarget.putExtra("uinname", name);
            shortcutTarget.putExtra("uintype", 0);
            
            Intent shortcutIntent = new Intent();
            shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", shortcutTarget);
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", name);
            Bitmap originBitmap = SkinUtils.getDrawableBitmap(app.getFaceDrawable(0, uin, false, false));
            // The face is scaled to a 48 dp square, for example 96 by 96 pixels at density 2. The
            // uintype extra is fixed at 0, matching the owner layout that offers this row.
            int iconSize = (int) (48 * getResources().getDisplayMetrics().density);
            Bitmap iconBitmap = Bitmap.createScaledBitmap(originBitmap, iconSize, iconSize, false);
            shortcutIntent.putExtra("android.intent.extra.shortcut.ICON", iconBitmap);
            shortcutIntent.putExtra("duplicate", false);
            shortcutIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            sendOrderedBroadcast(shortcutIntent, null);
        }
    }

    public void showToast(int viewId, String text) {
        // Toasts are dropped while paused is true, which onPause sets and onResume and
        // onActivityResult clear.
        if (!this.paused) {
            QQToast.makeText(this, viewId, text, 0).show(getTitleBarHeight());
        }
    }

    // 弹出群消息设置选项对话框，设置按钮功能
    private void showMsgSettingSheet(String info) {
        // The sheet title names the troop, and the secondary title shows the stored reminder rule
        // read from the database for this troop and account.
        ChatOptionActivity.this.actionSheet = (ActionSheet) ActionSheetHelper.createDialog(ChatOptionActivity.this, null);
        String msgSettingStr = getString(R.string.group_message_settings, new Object[]{info});
        ChatOptionActivity.this.actionSheet.setMainTitle(msgSettingStr);
        int pushNumRuler = DBUtils.getDBUtils().getTroopFilterNum(ChatOptionActivity.this.chatUin, ChatOptionActivity.this.app.getCurrentAccountUin(), app.getDatabaseContext());
        String name = StringUtil.getTroopFilterStr(getApplicationContext(), pushNumRuler);
        String setMsgNumStr = getString(R.string.group_message_reminder_items, new Object[]{name});
        ChatOptionActivity.this.actionSheet.setSecondaryTitle(setMsgNumStr);
        // Filter types 1, 2 and 3 check the mask, notify and receive radio buttons respectively.
        // Any other value adds no radio buttons, so the sheet shows only the titles and Cancel.
        switch (ChatOptionActivity.this.app.getTroopFilterType(ChatOptionActivity.this.chatUin)) {
            case 1:
                ChatOptionActivity.this.actionSheet.addRadioButton(ChatOptionActivity.this.getResources().getString(R.string.c2c_chat_msg_filter_mask), 1, true);
                ChatOptionActivity.this.actionSheet.addRadioButton(ChatOptionActivity.this.getResources().getString(R.string.c2c_chat_msg_filter_notify), 1, false);
                ChatOptionActivity.this.actionSheet.addRadioButton(ChatOptionActivity.this.getResources().getString(R.string.c2c_chat_msg_filter_receive), 1, false);
                break;
            case 2:
                ChatOptionActivity.this.actionSheet.addRadioButton(ChatOptionActivity.this.getResources().getString(R.string.c2c_chat_msg_filter_mask), 1, false);
                ChatOptionActivity.this.actionSheet.addRadioButton(ChatOptionActivity.this.getResources().getString(R.string.c2c_chat_msg_filter_notify), 1, true);
                ChatOptionActivity.this.actionSheet.addRadioButton(ChatOptionActivity.this.getResources().getString(R.string.c2c_chat_msg_filter_receive), 1, false);
                break;
            case 3:
                ChatOptionActivity.this.actionSheet.addRadioButton(ChatOptionActivity.this.getResources().getString(R.string.c2c_chat_msg_filter_mask), 1, false);
                ChatOptionActivity.this.actionSheet.addRadioButton(ChatOptionActivity.this.getResources().getString(R.string.c2c_chat_msg_filter_notify), 1, false);
                ChatOptionActivity.this.actionSheet.addRadioButton(ChatOptionActivity.this.getResources().getString(R.string.c2c_chat_msg_filter_receive), 1, true);
                break;
            default:
                break;
        }
        ChatOptionActivity.this.actionSheet.addCancelButton(R.string.dialog_cancel);
        ChatOptionActivity.this.actionSheet.setOnButtonClickListener(new TroopFilterSheetListener(ChatOptionActivity.this));
        ChatOptionActivity.this.actionSheet.show();
    }

    private void notifyConversationChanged() {
        // Sends 1009 to the Conversation handler and 1 to the TroopAssistantActivity handler. Each
        // is skipped when that screen has not registered a handler.
        if (this.app != null) {
            Handler handler = this.app.getHandler(Conversation.class);
            if (handler != null) {
                handler.sendEmptyMessage(1009);
            }
            handler = this.app.getHandler(TroopAssistantActivity.class);
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Deprecated
    public void postTextUpdate(TextView view) {
        // Posts a TextViewUpdateTask for the given view to uiHandler instead of updating the view
        // directly.
        this.uiHandler.post(new TextViewUpdateTask(this, view));
    }

    /**
     * Instance field initializers run when the activity is constructed, before onCreate, so
     * cardObserver and optionHandler are ready when onCreate registers them even though they are
     * declared here.
     */
    private CompoundButton.OnCheckedChangeListener recvSwitchListener = new RecvSwitchListener(this);
    CardObserver cardObserver = new CardUpdateObserver(this);
    private Handler optionHandler = new ChatOptionHandler(this);
    
    /**
     * Starts one new thread per request. If starting the thread throws, MSG_LOAD_PHOTO is sent
     * again to uiHandler, unless one is already queued.
     */
    public synchronized void startImageTask(ImageLoadRequest request) {
        try {
            new Thread(new ImageDownloadTask(this,request)).start();
        } catch (Exception e) {
            if (!this.uiHandler.hasMessages(MSG_LOAD_PHOTO)) {
                this.uiHandler.sendEmptyMessage(MSG_LOAD_PHOTO);
            }
        }
    }
    
    public void setDrawableAsync(Drawable drawable, ImageView iv) {
        // Null arguments are ignored. Otherwise the drawable is applied on the UI thread, so this
        // can be called from the download threads.
        if (drawable != null && iv != null) {
            runOnUiThread(new DrawableSetTask(this, drawable, iv));
        }
    }
    
    private void loadQZonePic2(String id, String url, ImageView iv) {
        // An empty or null url hides the view instead of loading anything.
        if (url == null || url.length() <= 0) {
            iv.setVisibility(View.GONE);
            return;
        }
        // The cache path is PATH_CARD_QZONE + id + "_" + MD5(url). The view's tag is compared with
        // this path.
        String mD5Str = id + "_" + MD5.toMD5(url);
        String path = AppConstants.PATH_CARD_QZONE + mD5Str;
        String tag = (String) iv.getTag();
        QLog.d("troopQZone", "loadQZonePic() url = " + url + ", tag = " + tag + ", filePath = " + path);
        // An untagged view first gets the placeholder and a queued load. A view whose tag differs
        // from the path is queued without a placeholder, and a matching tag means nothing is done.
        if (tag == null) {
            setDrawableAsync(this.placeholderDrawable, iv);
            queueImageLoad(id, url, iv);
        } else if (!tag.equals(path)) {
            queueImageLoad(id, url, iv);
        }
    }
    
    private synchronized void queueImageLoad(String id, String url, ImageView iv) {
        if (this.pendingImageQueue == null) {
            this.pendingImageQueue = new LinkedList();
        }
        // Each request records the view, url and id, and goes to the head of the queue. A
        // MSG_LOAD_PHOTO message is then sent unless one is already pending.
        ImageLoadRequest request = new ImageLoadRequest(this,null);
        request.imageView = iv;
        request.url = url;
        request.id = id;
        this.pendingImageQueue.addFirst(request);
        if (!this.uiHandler.hasMessages(MSG_LOAD_PHOTO)) {
            this.uiHandler.sendEmptyMessage(MSG_LOAD_PHOTO);
        }
    }
    
    
    // 从图片中间截取最大的正方形
    public static Bitmap ImageCrop(Bitmap bitmap) {
        // Returns the largest centred square, or null for null input. A 400x300 bitmap gives a 300
        // px square from x=50, y=0; a 300x400 bitmap gives one from x=0, y=50.
        if (bitmap != null) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int wh = w > h ? h : w;
            int retX = w > h ? (w - h) / 2 : 0;
            int retY = w > h ? 0 : (h - w) / 2;
            return Bitmap.createBitmap(bitmap, retX, retY, wh, wh, null, false);
        } else {
            return null;
        }
    }
    
    public void downloadAndCrop(String url, String localPath, ImageView iv) {
        // Does nothing unless the view, the url and the local path are all non-null and non-empty.
        if (iv != null && url != null && url.length() > 0 && localPath != null && localPath.length() > 0) {
            // The download goes to localPath + "_temp". Any stale temp file is deleted first, and
            // missing parent directories are created.
            String tempFileName = localPath + "_temp";
            File tempFile = new File(tempFileName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
            File tempFilePath = tempFile.getParentFile();
            if (tempFilePath != null && !tempFilePath.exists()) {
                tempFilePath.mkdirs();
            }
            if (HttpDownloadUtil.download(this.app, url, tempFile)) {
                // The decoded bitmap is cropped to a square; when decoding fails, ImageCrop
                // returns null and nothing is written.
                Bitmap downloadedBitmap = BitmapFactory.decodeFile(tempFileName);
                Bitmap croppedBmp = ImageCrop(downloadedBitmap);
                if (croppedBmp != null) {
                    // The final file replaces any existing one at localPath, creating parent
                    // directories if needed. An open failure is logged and skips the write.
                    File localFile = new File(localPath);
                    if (localFile.exists()) {
                        localFile.delete();
                    }
                    File localFilePath = localFile.getParentFile();
                    if (localFilePath != null && !localFilePath.exists()) {
                        localFilePath.mkdirs();
                    }
                    FileOutputStream outStream;
                    try {
                        outStream = new FileOutputStream(localFile);
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                        outStream = null;
                    }
                    if (outStream != null) {
                        // Writes the square as JPEG at quality 70, then builds a drawable from
                        // localPath and hands it to the view on the UI thread.
                        croppedBmp.compress(Bitmap.CompressFormat.JPEG, 70, outStream);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), localPath);
                        if (!(downloadedBitmap == null || bitmapDrawable == null)) {
                            setDrawableAsync(bitmapDrawable, iv);
                        }
                        try {
                            outStream.flush();
                            outStream.close();
                        } catch (IOException e2) {
                            e2.printStackTrace();
                        }
                    }
                }
                // The temp file is deleted after every successful download, whether or not the
                // crop and write succeeded.
                tempFile.delete();
            }
        }
    }

    /**
     * 分享讨论组
     */
    private void shareDiscussionUrl() {
        // The counter increases on every tap, including taps made while offline.
        sShareUrlBtnCount++;
        // Online, it requests the share link and starts the share animation on the icon. Offline,
        // only a failure toast is shown.
        if (NetworkUtil.isNetSupport(this)) {
        	this.discussionHandler.requestShareUrl(Long.parseLong(this.chatUin));
            this.shareAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.discussion_info_anim_share);
            this.shareIcon.setImageDrawable(this.shareAnimation);
            this.shareAnimation.start();
        } else {
        	showToast(2130837881, "获取讨论组链接失败");
        }
    }

    
    
    public static void resetShareDiscussionUrlStatistics() {
        // Zeroes all three static share counters together.
        ChatOptionActivity.sShareUrlBtnCount = 0;
        ChatOptionActivity.sCopyBtnCount = 0;
        ChatOptionActivity.sForwardBtnCount = 0;
    }
    
    
    
    private void fetchTroopCode(String troopUin) {
        ((FriendManager) this.app.getManager("FRIEND_MANAGER")).findTroopInfo(troopUin);
    }
}
