/*
 * Displays a group's details and lets the current account edit them according to its role in the
 * group. initFromIntent reads the AllInOne extra, prefers the group record cached by the friend
 * manager over the fields carried in the intent, works out the role, registers a friend-list
 * observer and posts MSG_GET_TROOP_INFO so handleMessage asks the server for fresher data.
 * initViews and refreshAll then fill each row, while background loaders supply the owner nickname
 * and class name, which handleMessage writes into the views. Edits go through sub-activities and
 * come back in onActivityResult. finish compares the edited fields with the AllInOne snapshot and,
 * for administrators, returns the new values to the caller.
 */
package com.tencent.qqlite.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.ProfileActivity.AllInOne;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.TroopInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.troopinfo.GroupCatalogBean;
import com.tencent.qqlite.troopinfo.GroupCatalogTool;
import com.tencent.mobileqq.utils.BubbleContextMenu;
import com.tencent.qqlite.utils.UIThreadPool;
import com.tencent.qqlite.utils.dialogutils.QQCustomMenu;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.widget.ActionSheet;
import com.tencent.widget.ActionSheetHelper;

import unnamed.TroopInfoFriendListObserver;
import unnamed.OwnerNameLoader;
import unnamed.GroupClassNameLoader;
import unnamed.GroupOptionSheetClickListener;
import unnamed.CopyMenuClickListener;
import unnamed.CopyMenuDismissListener;

public class TroopInfoActivity extends IphoneTitleBarActivity implements android.os.Handler.Callback, View.OnClickListener, View.OnLongClickListener {
  /**
   * Request code that shares the value 1 with REQUEST_FOR_EDIT_TROOP_NAME.
   */
  public static final int REQUEST_RESET_TROOP_INFO = 1;
  /**
   * Handler message ids. handleMessage expects msg.obj to be a String for the two refresh
   * messages.
   */
  public static final int MSG_REFRESH_OWNER_NAME = 1;
  public static final int MSG_REFRESH_GROUP_CLASS_NAME = 2;
  public static final int MSG_GET_TROOP_INFO = 3;
  public static final String KEY_CALL_TYPE = "callType";
  public static final String KEY_IN_TROOP = "inTroop";

  /**
   * Role values kept in userRole. They decide which rows are shown, clickable or editable.
   */
  public static final int TYPE_ADMINATOR = 1;
  public static final int TYPE_MEMBER = 2;
  public static final int TYPE_NO_MEMBER = 3;

  private static final int REQUEST_FOR_EDIT_TROOP_NAME = 1;
  private static final int REQUEST_FOR_EDIT_TROOP_FINGER_MEMO = 2;
  public static final int REQUEST_RESET_GROUP_CLASS_NAME = 11;
  public static final int REQUEST_JOIN_TROOP = 12;
  /**
   * Statistic codes produced by getStatOption from the entry mode and sent with group-info and
   * join requests.
   */
  public static final int STAT_DEFAULT = 0;
  public static final int STAT_UIN_SEARCH = 3001;
  public static final int STAT_KEY_SEARCH = 3002;
  public static final int STAT_INVITE = 3003;
  public static final int STAT_RECOMMEND = 3004;
  public static final int STAT_BAR_CODE = 3005;
  public static final int STAT_NEAR_BY = 3006;
  /**
   * True when the group was found in the local cache or the intent's inTroop flag was set. It
   * chooses between the join and open-chat buttons and the kind of info request.
   */
  private boolean isMember;
  /**
   * Snapshot of the entry data. When a cached record exists its fields are overwritten with cached
   * values, so isInfoChanged compares against what was shown first.
   */
  private AllInOne allInOne;

  private View rootView;

  private RelativeLayout ownerLayout;
  private RelativeLayout nameLayout;
  private RelativeLayout classLayout;
  private RelativeLayout locationLayout;
  private RelativeLayout optionLayout;
  private RelativeLayout memoLayout;

  public TextView troopNameView;
  public TextView troopUinView;
  public ImageView troopFaceView;

  /**
   * Set by openChat. finish reads it to add the "finchat" extra when the entry mode is 3.
   */
  private boolean chatOpened = false;

  public String troopUin;
  public short faceType;
  private String troopCode;
  public String ownerUin;
  public String ownerNick;
  public String troopName;
  private String fingerMemo;
  public byte groupOption;
  public long groupClassExt;
  private String troopMemo;
  private String location;
  public String className;
  public Handler handler;
  public FriendListHandler friendListHandler;
  public int userRole;
  private FriendListObserver friendListObserver;

  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.rootView = setContentViewB(R.layout.qqplus_qlauncher_troop_info);
    setTitle(getString(R.string.qqplus_troop_info_title));

    // initFromIntent has already called finish when it returns false, so the views are never bound
    // in that case.
    if (!initFromIntent()) {
      return;
    }

    initViews();
    refreshAll();
  }

  private boolean initFromIntent() {
    this.allInOne = ((AllInOne)getIntent().getParcelableExtra("AllInOne"));
    if ((this.allInOne == null) || (this.allInOne.uin == null)) {
      finish();
      return false;
    }

    // The manager may be null here. The code then falls back to the profile data as if nothing
    // were cached.
    FriendManager friendManager = (FriendManager)this.app.getManager("FRIEND_MANAGER");
    TroopInfo troopInfo = null;
    if (friendManager != null)
      troopInfo = friendManager.findTroopInfo(this.allInOne.uin);

    if (troopInfo == null) {
      loadFromProfile(this.allInOne);
    } else {
      loadFromTroopInfo(troopInfo);
      // Copy the cached values back into allInOne so the later change check in isInfoChanged uses
      // them as its baseline.
      this.allInOne.nickname = troopInfo.troopname;
      this.allInOne.troopUin = troopInfo.troopcode;
      this.allInOne.ownerUin = troopInfo.troopowneruin;
      this.allInOne.groupOption = ((byte)troopInfo.cGroupOption);
      this.allInOne.groupClassExt = troopInfo.dwGroupClassExt;
      this.allInOne.fingerMemo = troopInfo.fingertroopmemo;
      this.allInOne.administrators = troopInfo.Administrator;
      this.allInOne.location = troopInfo.strLocation;
      // A cached record counts as membership, whatever inTroop said in the intent.
      this.isMember = true;
    }

    String selfUin = this.app.getCurrentAccountUin();
    // Members start as TYPE_MEMBER and are promoted to administrator when they own the group or
    // are listed as an administrator. Non-members, or an empty current account, get
    // TYPE_NO_MEMBER.
    if ((this.isMember) && (!TextUtils.isEmpty(selfUin))) {
      this.userRole = TYPE_MEMBER;

      if (selfUin.equals(this.ownerUin)) {
        this.userRole = TYPE_ADMINATOR;
      } else {
        // administrator uins are separated by '|'
        String adminitrator = this.allInOne.administrators;
        if (adminitrator != null) {
          // Example: administrators "111|222" with current uin "222" splits into ["111", "222"],
          // the second entry matches case-insensitively, and userRole becomes TYPE_ADMINATOR.
          String[] admins = adminitrator.split("\\|");
          if (admins != null) {
            int size = admins.length;
            for (int i = 0; i < size; i++) {
              if (admins[i].equalsIgnoreCase(selfUin)) {
                this.userRole = TYPE_ADMINATOR;
                break;
              }
            }
          }
        }
      }
    } else {
      this.userRole = TYPE_NO_MEMBER;
    }

    // The observer must be registered before the info request goes out so it can receive the
    // reply.
    this.friendListHandler = ((FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER));
    this.friendListObserver = new TroopInfoFriendListObserver(this);
    addObserver(this.friendListObserver);

    this.handler = new Handler(this);
    // Entry mode 2 skips the initial fetch. The hasMessages check keeps at most one pending
    // request of this kind.
    if ((!this.handler.hasMessages(MSG_GET_TROOP_INFO)) && (this.allInOne.entryMode != 2))
      this.handler.sendEmptyMessage(MSG_GET_TROOP_INFO);

    return true;
  }

  /**
   * Maps an entry mode to a statistic code. For example, mode 6 gives STAT_KEY_SEARCH (3002) and
   * mode 2 gives STAT_UIN_SEARCH (3001). Modes not listed, such as 3 or 4, give STAT_DEFAULT (0).
   */
  private static int getStatOption(int currentMode) {
    int resultOption = STAT_DEFAULT;
    switch (currentMode) {
    case 6:
      resultOption = STAT_KEY_SEARCH;
      break;
    case 2:
      resultOption = STAT_UIN_SEARCH;
      break;
    case 5:
      resultOption = STAT_BAR_CODE;
      break;
    case 7:
      resultOption = STAT_NEAR_BY;
    }

    return resultOption;
  }

  private void initViews() {
    getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.minibox_common_white_bg));
    
    this.troopFaceView = ((ImageView)this.rootView.findViewById(R.id.troop_face));
    this.troopNameView = ((TextView)this.rootView.findViewById(R.id.troop_name));
    this.troopUinView = ((TextView)this.rootView.findViewById(R.id.troop_uin));

    // faceType and troopUin must already be loaded by initFromIntent, because the face is drawn
    // only once, here.
    Drawable drawable = this.app.getTroopFaceDrawable(this.troopUin, this.faceType);

    this.troopFaceView.setBackgroundDrawable(drawable);
    this.troopNameView.setText(this.troopName);
    this.troopUinView.setText(this.troopUin);

    this.troopNameView.setOnLongClickListener(this);
    this.troopUinView.setOnLongClickListener(this);

    this.ownerLayout = ((RelativeLayout)this.rootView.findViewById(R.id.item_owner));
    this.nameLayout = ((RelativeLayout)this.rootView.findViewById(R.id.item_troop_name));
    this.classLayout = ((RelativeLayout)this.rootView.findViewById(R.id.item_troop_class));
    this.locationLayout = ((RelativeLayout)this.rootView.findViewById(R.id.item_troop_location));
    this.optionLayout = ((RelativeLayout)this.rootView.findViewById(R.id.item_troop_option));
    this.memoLayout = ((RelativeLayout)this.rootView.findViewById(R.id.item_troop_memo));

    // Exactly one action button is made visible: open chat for members, join for everyone else.
    if (this.isMember) {
      Button openChatBtn = (Button)this.rootView.findViewById(R.id.button_open_chat);
      openChatBtn.setVisibility(View.VISIBLE);
      openChatBtn.setOnClickListener(this);
    } else {
      Button joinTroopBtn = (Button)this.rootView.findViewById(R.id.button_join_troop);
      joinTroopBtn.setVisibility(View.VISIBLE);
      joinTroopBtn.setOnClickListener(this);
    }
  }

  /**
   * Rebuilds every row from the current fields. It depends on initViews having looked up the row
   * layouts first.
   */
  public void refreshAll() {
    setupOwnerView();

    setupNameView();

    setupClassView();

    setupOptionView();

    setupMemoView();

    setupLocationView();
  }

  private void setupOwnerView() {
    // With no owner uin the row stays empty and cannot be clicked. Otherwise the uin is shown
    // until OwnerNameLoader delivers the nickname.
    if (this.ownerUin != null) {
      setOwnerName(this.ownerUin);
      this.ownerLayout.setOnClickListener(this);
      UIThreadPool.excuteTask(new OwnerNameLoader(this));
    }
  }

  public void setOwnerName(String ownerNick) {
    TextView ownerNickView = (TextView)this.ownerLayout.findViewById(R.id.name_text_view);
    ownerNickView.setText(ownerNick);
  }

  private void setupNameView() {
    // Only administrators see the editable name row. The others see the name only in the header.
    // The click listener is attached either way, but a hidden row cannot be clicked.
    switch (this.userRole) {
    case TYPE_ADMINATOR :
      this.nameLayout.setVisibility(View.VISIBLE);
      setTroopName(this.troopName);
      break;
    case TYPE_MEMBER :
    case TYPE_NO_MEMBER :
      this.troopNameView.setText(this.troopName);
      this.nameLayout.setVisibility(View.GONE);
    }

    this.nameLayout.setOnClickListener(this);
  }

  /**
   * Updates both the header text and the value inside the editable name row so they stay in step
   * after an edit.
   */
  private void setTroopName(String name) {
    this.troopNameView.setText(name);
    TextView troopName = (TextView)this.nameLayout.findViewById(2131297551);
    troopName.setText(name);
  }

  private void setupClassView() {
    ImageView imageArrow = (ImageView)this.classLayout.findViewById(R.id.image_arrow);
    // Administrators get the top-of-group background, an arrow, no top margin and a click handler.
    // Other roles get a plain row with no arrow and no click handler.
    switch (this.userRole) {
    case TYPE_ADMINATOR :
      this.classLayout.setVisibility(View.VISIBLE);
      this.classLayout.setBackgroundResource(R.drawable.minibox_common_settings_item_bg_top_selector);
      imageArrow.setVisibility(View.VISIBLE);

      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)this.classLayout.getLayoutParams();
      params.topMargin = 0;
      this.classLayout.setLayoutParams(params);
      this.classLayout.setOnClickListener(this);
      break;
    case TYPE_MEMBER :
    case TYPE_NO_MEMBER :
      this.classLayout.setBackgroundResource(R.drawable.minibox_common_settings_item_bg_selector);
      imageArrow.setVisibility(View.GONE);
    }

    // A class name known from the profile is shown at once. The loader below runs on every call
    // and can replace it through MSG_REFRESH_GROUP_CLASS_NAME.
    if (!TextUtils.isEmpty(this.className)) {
      setClassName(this.className);
    }

    UIThreadPool.excuteTask(new GroupClassNameLoader(this));
  }

  private void setClassName(String name) {
    TextView className = (TextView)this.classLayout.findViewById(2131297554);
    className.setText(name);
  }

  private void setupOptionView() {
    // The join-option row exists only for administrators. Everyone else has it hidden.
    switch (this.userRole) {
    case TYPE_ADMINATOR : {
      this.optionLayout.setVisibility(View.VISIBLE);
      setOptionText(groupOption);
      this.optionLayout.setOnClickListener(this);
    } break;
    case TYPE_MEMBER :
    case TYPE_NO_MEMBER : {
      this.optionLayout.setVisibility(View.GONE);
    } break;
    }
  }

  /**
   * Option values are 1 = needs verification, 2 = joining disallowed, 3 = anyone may join. Any
   * other value leaves the text empty.
   */
  public void setOptionText(int optionValue) {
    String option = "";
    switch (optionValue) {
    case 1 :
      option = getString(R.string.qqplus_group_option_need_check);
      break;
    case 2 :
      option = getString(R.string.qqplus_group_option_disalow);
      break;
    case 3 :
      option = getString(R.string.qqplus_group_option_allow);
    }

    TextView optionText = (TextView)this.optionLayout.findViewById(R.id.option_text_view);
    optionText.setText(option);
  }

  private void setupLocationView() {
    ImageView arrow = (ImageView)this.locationLayout.findViewById(R.id.image_arrow);
    TextView locationTextView = (TextView)this.locationLayout.findViewById(R.id.location_text_view);

    // An empty or null location shows placeholder text in the unclickable colour instead of a
    // blank row.
    if (TextUtils.isEmpty(this.location)) {
      locationTextView.setText(2131493584);
      locationTextView.setTextColor(getResources().getColorStateList(R.color.qqplus_uncanclick_color));
    } else {
      locationTextView.setText(this.location);
      locationTextView.setTextColor(getResources().getColorStateList(R.color.qqplus_black_color));
    }
    
    // Location is read-only for every role: the arrow is hidden and the row ignores taps.
    arrow.setVisibility(View.GONE);

    this.locationLayout.setClickable(false);
  }

  private void setupMemoView() {
    ImageView arrow = (ImageView)this.memoLayout.findViewById(R.id.image_arrow);
    // Only administrators get the arrow and a click handler that opens the memo editor.
    switch (this.userRole) {
    case TYPE_ADMINATOR : {
      arrow.setVisibility(View.VISIBLE);
      this.memoLayout.setOnClickListener(this);
    } break;
    case TYPE_MEMBER :
    case TYPE_NO_MEMBER : {
      arrow.setVisibility(View.GONE);
    } break;
    }

    setMemo(this.fingerMemo);
  }

  private void setMemo(String fingerMemo) {
    TextView memoTextView = (TextView)this.memoLayout.findViewById(2131297563);
    // Empty memos show the same placeholder and grey colour as an empty location.
    if (TextUtils.isEmpty(fingerMemo)) {
      memoTextView.setText(2131493584);
      memoTextView.setTextColor(getResources().getColorStateList(R.color.qqplus_uncanclick_color));
    } else {
      memoTextView.setText(fingerMemo);
      memoTextView.setTextColor(getResources().getColorStateList(R.color.qqplus_black_color));
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only results with resultCode -1 (Activity.RESULT_OK) are applied. Cancelled edits leave the
    // fields untouched.
    if (-1 == resultCode) {
      switch (requestCode) {
      case REQUEST_FOR_EDIT_TROOP_NAME :
        // EditActivity returns the edited text in "result". The field is updated so finish can
        // detect the change.
        this.troopName = data.getStringExtra("result");
        setTroopName(this.troopName);
        break;
      case REQUEST_FOR_EDIT_TROOP_FINGER_MEMO :
        this.fingerMemo = data.getStringExtra("result");
        setMemo(this.fingerMemo);
        break;
      case REQUEST_RESET_GROUP_CLASS_NAME :
        // The chooser returns the class id as a decimal string. It is stored as groupClassExt, and
        // finish compares that against the snapshot to set classChanged.
        String classId = data.getStringExtra("id");
        if (!TextUtils.isEmpty(classId)) {
          GroupCatalogBean current2 = GroupCatalogTool.getInstance(this).getCurrentCatalog();
          // The catalog tool's current entry is reused when its id matches. Otherwise the entry is
          // looked up by id.
          if ((current2 != null) && (current2.id.equals(classId))) {
            this.groupClassExt = Long.parseLong(classId);
            setClassName(current2.getName());
          } else {
            current2 = GroupCatalogTool.getInstance(this).findCatalogById(this, classId);
            this.groupClassExt = Long.parseLong(classId);
            setClassName(current2.getName());
          }
        }
        break;
      case REQUEST_JOIN_TROOP :
        // After a join started from entry modes 2, 6 or 7, this screen closes with RESULT_OK. For
        // other modes it stays open.
        if ((this.allInOne.entryMode == 2) || (this.allInOne.entryMode == 6) || (this.allInOne.entryMode == 7)) {
          setResult(-1);
          finish();
        }
        break;
      }
    }
  }

  public void finish() {
    // The observer is removed here and again in onDestroy, so it stops receiving callbacks as soon
    // as the screen starts closing.
    removeObserver(this.friendListObserver);
    if (isInfoChanged()) {
      // Only administrators report edits back. A changed non-administrator sets no result.
      if (this.userRole == TYPE_ADMINATOR) {
        AllInOne newAllInOne = new AllInOne(this.troopUin, 1);
        newAllInOne.nickname = this.troopName;
        newAllInOne.troopUin = this.troopCode;
        newAllInOne.ownerUin = this.ownerUin;
        newAllInOne.groupOption = this.groupOption;
        newAllInOne.groupClassExt = this.groupClassExt;
        newAllInOne.fingerMemo = this.fingerMemo;
        newAllInOne.troopMemo = this.troopMemo;
        newAllInOne.faceId = this.faceType;

        // classChanged tells the caller the category changed. For example, a snapshot value of 10
        // edited to 27 sets it to true.
        if (this.allInOne.groupClassExt != this.groupClassExt) {
          newAllInOne.classChanged = true;
        }

        Intent intent = new Intent();
        intent.putExtra("key", newAllInOne);

        if ((this.chatOpened) && (this.allInOne.entryMode == 3)) {
          intent.putExtra("finchat", true);
        }

        setResult(-1, intent);
      }
    } else if ((this.chatOpened) && (this.allInOne.entryMode == 3)) {
      Intent intent = new Intent();
      intent.putExtra("finchat", true);
      setResult(0, intent);
    }

    super.finish();
  }

  /**
   * Checks name, class, option and memo in that order and stops at the first difference. A null
   * current name or memo counts as unchanged.
   */
  private boolean isInfoChanged() {
    boolean isChanged = false;
    if (this.allInOne == null) {
      return false;
    }

    if ((this.troopName != null) && (!this.troopName.equals(this.allInOne.nickname))) {
      isChanged = true;
    } else if (this.allInOne.groupClassExt != this.groupClassExt) {
      isChanged = true;
    } else if (this.allInOne.groupOption != this.groupOption) {
      isChanged = true;
    } else if ((this.fingerMemo != null) && (!this.fingerMemo.equals(this.allInOne.fingerMemo))) {
      isChanged = true;
    }

    return isChanged;
  }

  @TargetApi(16)
  public void onDestroy() {
    super.onDestroy();

    if (this.allInOne != null) {
      // The shared group-catalog data is released only for entry modes 2, 4, 6 and 7.
      switch (this.allInOne.entryMode) {
      case 2:
      case 4:
      case 6:
      case 7:
        GroupCatalogTool.getInstance(this).release();
        break;
      }
    }

    removeObserver(this.friendListObserver);
  }

  /**
   * Runs on the main thread through the Handler built in initFromIntent. It always returns false.
   */
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
    case MSG_REFRESH_OWNER_NAME :
      if ((msg.obj != null) && ((msg.obj instanceof String)))
        setOwnerName(String.valueOf(msg.obj));
      break;
    case MSG_REFRESH_GROUP_CLASS_NAME :
      if ((msg.obj != null) && ((msg.obj instanceof String)))
        setClassName(String.valueOf(msg.obj));
      break;
    case MSG_GET_TROOP_INFO :
      // Non-members ask for the full group info. Members ask with the cached record's timestamp,
      // or 0 when no record is cached.
      if ((this.troopUin != null) && (this.troopUin.length() > 0))
        if (!this.isMember) {
          this.friendListHandler.requestTroopInfo(this.troopUin, getStatOption(this.allInOne.entryMode));
        } else {
          TroopInfo troopInfo = ((FriendManager)this.app.getManager("FRIEND_MANAGER")).findTroopInfo(this.troopUin);
          if (troopInfo != null)
            this.friendListHandler.requestTroopInfoByTimestamp(troopInfo.troopuin, (byte)1, troopInfo.dwTimeStamp, getStatOption(this.allInOne.entryMode));
          else
            this.friendListHandler.requestTroopInfoByTimestamp(this.troopUin, (byte)1, 0L, getStatOption(this.allInOne.entryMode));
        }
      break;
    }

    return false;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.item_owner :
      openOwnerProfile();
      break;
    case R.id.item_troop_name :
      // The name editor allows up to 30 characters on one line and rejects an empty value. The
      // memo editor allows 120 characters, accepts an empty value and is multi-line.
      openEditPage(REQUEST_FOR_EDIT_TROOP_NAME, 30, R.string.troop_name, this.troopName, false, false);
      break;
    case R.id.item_troop_class :
      openClassChoice();
      break;
    case R.id.item_troop_option :
      showOptionSheet(this.groupOption);
      break;
    case R.id.item_troop_memo :
      openEditPage(REQUEST_FOR_EDIT_TROOP_FINGER_MEMO, 120, R.string.fingermemo_title, this.fingerMemo, true, true);
      break;
    case R.id.button_join_troop :
      joinTroop();
      break;
    case R.id.button_open_chat :
      openChat();
      break;
    }
  }

  private void joinTroop() {
    // A groupOption of 2 blocks joining and shows a toast. Any other value opens the join screen.
    if (this.groupOption != 2) {
      Intent intent = new Intent(this, AddFriendLogicActivity.class);
      intent.putExtra("uin", this.troopUin);
      // The group uin is sent both as "uin" and as "troop_code".
      intent.putExtra("troop_code", this.troopUin);
      intent.putExtra("name", this.troopName);
      intent.putExtra("group_option", (short)this.groupOption);
      intent.putExtra("type", 1);
      intent.putExtra("param_last_activity_name", setLastActivityName());
      intent.putExtra("stat_option", getStatOption(this.allInOne.entryMode));

      // When the caller supplied a return address, the join screen is started without expecting a
      // result, so REQUEST_JOIN_TROOP handling does not run.
      if (this.allInOne.returnAddress != null) {
        intent.putExtra("param_return_addr", getIntent().getStringExtra("param_return_addr"));
        startActivity(intent);
      } else {
        startActivityForResult(intent, REQUEST_JOIN_TROOP);
      }
    } else {
      QQToast.makeText(this.app.getApp(), R.string.troop_forbidden_group, Toast.LENGTH_SHORT).showWithOffset(getTitleBarHeight());
    }
  }

  private void openClassChoice() {
    Intent intent = new Intent(this, TroopClassChoiceActivity.class);
    // The current class id is passed as a string so the chooser can mark it. The new id comes back
    // in onActivityResult.
    String groupClassExtText = Long.toString(this.groupClassExt);
    intent.putExtra("troopGroupClassExt", groupClassExtText);
    startActivityForResult(intent, REQUEST_RESET_GROUP_CLASS_NAME);
  }

  private void openEditPage(int requestCode, int limit, int titleId, String currentValue, boolean canPostNull, boolean isMoreLine) {
    Intent intent = new Intent(this, EditActivity.class);
    intent.putExtra("title", titleId);
    intent.putExtra("limit", limit);
    intent.putExtra("current", currentValue);
    intent.putExtra("canPostNull", canPostNull);
    intent.putExtra("multiLine", isMoreLine);

    startActivityForResult(intent, requestCode);
  }

  private void showOptionSheet(int optionValue) {
    ActionSheet sheet = (ActionSheet)ActionSheetHelper.createDialog(this, null);

    // Button index equals option value minus one. For example, option 3 checks index 2. Any other
    // option value leaves nothing checked.
    String[] stringArray = { getString(R.string.qqplus_group_option_need_check), getString(R.string.qqplus_group_option_disalow), getString(R.string.qqplus_group_option_allow) };

    sheet.addButton(stringArray[0], false);
    sheet.addButton(stringArray[1], false);
    sheet.addButton(stringArray[2], false);

    switch (optionValue) {
    case 1 :
      sheet.setCheckedIndex(0);
      break;
    case 2 :
      sheet.setCheckedIndex(1);
      break;
    case 3 :
      sheet.setCheckedIndex(2);
    }

    // The listener receives both this activity and the sheet, so the chosen option and sheet
    // dismissal are handled outside this class.
    sheet.setOnButtonClickListener(new GroupOptionSheetClickListener(this, sheet));

    sheet.addCancelButton(R.string.cancel);
    sheet.show();
  }

  private void openChat() {
    // Set before the switch, so finish sees it even for entry modes that open nothing.
    this.chatOpened = true;

    switch (this.allInOne.entryMode) {
    case 4:
    case 5:
    case 7:
    case 2:
    case 6: {
      Intent intent = new Intent(this, ChatActivity.class);
      intent.putExtra("uin", this.troopUin);
      intent.putExtra("uintype", 1);
      intent.putExtra("uinname", this.troopName);

      startActivity(intent);
    } break;
    // In entry mode 3 the screen just closes, and finish adds "finchat" to the result.
    case 3 :
      finish();
    }
  }

  private void openOwnerProfile() {
    // The profile mode is 21 for the current account, 22 for a friend, 24 when the viewer is a
    // group member, and 50 otherwise. Only mode 24 carries the group uin and code.
    int currentMode = 50;
    String ownerUinStr = String.valueOf(this.ownerUin);
    String selfUin = this.app.getCurrentAccountUin();
    if (ownerUinStr.equals(selfUin)) {
      currentMode = 21;
    } else if (((FriendManager)this.app.getManager("FRIEND_MANAGER")).isFriend(this.ownerUin)) {
      currentMode = 22;
    } else if (this.isMember) {
      currentMode = 24;
    }

    AllInOne allInOne = new AllInOne(this.ownerUin, currentMode);
    if (!TextUtils.isEmpty(this.ownerNick)) {
      allInOne.nickname = this.ownerNick;
    }

    if (currentMode == 24) {
      allInOne.troopUin = this.troopUin;
      allInOne.troopCode = this.troopCode;
    }

    ProfileActivity.openProfileCard(getActivity(), allInOne);
  }

  @Override
  public boolean onLongClick(View view) {
    // Long-pressing the name or the uin recolours both and shows a copy menu anchored at the name
    // view. The dismiss listener receives this activity so the colours can be reset.
    switch (view.getId()) {
    case R.id.troop_name :
    case R.id.troop_uin :
      troopNameView.setTextColor(-16754769);
      troopUinView.setTextColor(-16754769);
      QQCustomMenu subMenu = new QQCustomMenu();
      subMenu.addItem(R.id.copy, getString(R.string.copy_to_clipboard));
      
      BubbleContextMenu.showAsDropDown(troopNameView, subMenu, new CopyMenuClickListener(this), new CopyMenuDismissListener(this));
    }

    // Returning false lets the view continue its normal long-press handling.
    return false;
  }

  /**
   * Loads fields from the intent when no cached record exists. Membership comes from the caller's
   * inTroop flag, and className may already be known here.
   */
  private void loadFromProfile(AllInOne profile) {
    this.troopUin = profile.uin;
    this.troopCode = profile.troopUin;
    this.troopName = profile.nickname;
    this.ownerUin = profile.ownerUin;
    this.groupOption = profile.groupOption;
    this.groupClassExt = profile.groupClassExt;
    this.fingerMemo = profile.fingerMemo;
    this.className = profile.className;
    this.faceType = profile.faceId;
    this.location = profile.location;
    this.isMember = profile.inTroop;
  }

  /**
   * Does not set isMember or className. The caller sets membership, and the class name comes later
   * from GroupClassNameLoader.
   */
  public void loadFromTroopInfo(TroopInfo info) {
    this.troopUin = info.troopuin;
    this.troopCode = info.troopcode;
    this.troopName = info.troopname;
    this.fingerMemo = info.fingertroopmemo;
    this.ownerUin = info.troopowneruin;
    this.groupOption = ((byte)info.cGroupOption);
    this.groupClassExt = info.dwGroupClassExt;
    this.troopMemo = info.troopmemo;
    this.faceType = info.troopface;
    this.location = info.strLocation;
    this.troopMemo = info.troopmemo;
    this.faceType = info.troopface;
  }
}
