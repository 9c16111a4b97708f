/*
 * Shows one contact's card inside a settings tab: avatar, nickname, account, remark, birthday and
 * gender, a bottom row of action buttons, and a setting panel that the bottom row can open.
 * onEnter runs once each time initData sets chatReady. It reads the AllInOne profile from the
 * intent, builds the views and requests the friend's details from FriendListHandler; the observers
 * registered in onResume then refresh the card. Bottom buttons carry DataTag types that
 * FriendSettingTab$BottomButtonClickListener maps to chat, add friend, remark, logout or the
 * setting panel. Dialogs for clearing history, deleting the friend and face-to-face contact are
 * built here and handled by small listener classes.
 */
package com.tencent.mobileqq.activity;

import com.tencent.qqlite.activity.AddFriendLogicActivity;
import com.tencent.qqlite.activity.ProfileActivity;
import android.content.Intent;
import android.os.Bundle;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.aio.SessionInfo;
import com.tencent.mobileqq.activity.avatar.FriendProfileImageActivity;
import com.tencent.mobileqq.activity.friend.setting.ButtonFactory;
import com.tencent.mobileqq.activity.friend.setting.ButtonFactory$ButtonBuilder;
import com.tencent.mobileqq.activity.troop.setting.model.StickConversationModel;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.mobileqq.app.FriendsManager;
import com.tencent.mobileqq.app.ThreadManager;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.data.Card;
import com.tencent.qqlite.data.MessageRecord;
import com.tencent.mobileqq.profile.DataTag;
import com.tencent.mobileqq.profile.ProfileCardInfo;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.task.IUserCommonTask$IFinishTaskAfterExtraLogic;
import com.tencent.mobileqq.task.UserTaskManager;
import com.tencent.mobileqq.task.model.UserTaskConstants$UserTaskEnum;
import com.tencent.mobileqq.util.ProfileCardUtil;
import com.tencent.mobileqq.util.ThreadPriorityManager;
import com.tencent.mobileqq.utils.ContactUtils;
import com.tencent.mobileqq.utils.FriendsStatusUtil;
import com.tencent.mobileqq.utils.ImageUtil;
import com.tencent.mobileqq.utils.QQWearCustomDialog;
import com.tencent.mobileqq.utils.QQwatchDialog;
import com.tencent.mobileqq.utils.QQwatchDialogUtils;
import com.tencent.mobileqq.widget.FormSwitchItem;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.List;

public class FriendSettingTab
  extends SettingTab
  implements Handler.Callback, View.OnClickListener
{
  TextView accountView;
  ImageView avatar;
  /**
   * Holds the AllInOne profile that onEnter reads; most methods below dereference
   * cardInfo.allInOne, so they rely on onEnter having set it.
   */
  public ProfileCardInfo cardInfo = new ProfileCardInfo();
  private FriendListObserver friendListObserver = new FriendSettingTab$FriendListEventObserver(this);
  private LinearLayout bottomButtons;
  /**
   * One listener serves every bottom button, and its throttle state lives in lastClickTime.
   */
  private View.OnClickListener buttonClickListener = new FriendSettingTab$BottomButtonClickListener(this);
  private CardObserver cardObserver = new FriendSettingTab$CardUpdateObserver(this);
  /**
   * Where the page was opened from, read from the comefrom extra; the value SearchAddFriend turns
   * on extra reports and the broadcast that finishes the search screen.
   */
  private String comeFrom = "";
  private QQWearCustomDialog customDialog;
  private String from = "";
  /**
   * Registered with the app under FriendSettingTab.class in registerObservers, so other code can
   * post message 1 to refresh the stick switch; onDestroy clears and nulls it.
   */
  Handler handler = new Handler(this);
  /**
   * Time of the last accepted bottom-button click; the listener in FriendSettingTab$BottomButtonClickListener uses it to
   * drop repeats.
   */
  long lastClickTime = 0L;
  TextView nickName;
  String nick;
  /**
   * True while the profile panel is shown, and false while the setting panel replaces it.
   */
  boolean profileVisible = true;
  View profilePanel;
  TextView remarkView;
  private String remark;
  View settingPanel;
  /**
   * Created in initStickSwitch; it keeps the pending keep-at-top choice until onBackPressed writes
   * it.
   */
  private StickConversationModel stickModel;
  /**
   * The uin whose card is shown, set by refreshProfileInfo; the birthday and gender rows compare
   * it with the signed-in account to detect the user's own card.
   */
  String uin;
  
  // Gives the bottom button listener access to the private dialog.
  static void accessShowRemarkDialog(FriendSettingTab tab, String friendUin)
  {
    tab.showRemarkDialog(friendUin);
  }
  
  /**
   * Opens ChatActivity for the given uin and type, with this card as the previous window, then
   * either waits for a result or finishes this screen. The display name is the card's remark for
   * type 0 when one exists, the troop member name for type 1004 (falling back to the nickname),
   * and the nickname for every other case.
   */
  private void clearChatHistory(String friendUin, int uinType)
  {
    Intent intent = new Intent(getActivity(), ChatActivity.class);
    intent.putExtra("PREVIOUS_WINDOW", FriendProfileCardActivity.class.getName());
    intent.putExtra("PREVIOUS_UIN", this.cardInfo.allInOne.uin);
    // Bundle.getInt returns 0 when the extra is absent, so the flag defaults to 0.
    intent.putExtra("cSpecialFlag", buildProfileIntent().getExtras().getInt("cSpecialFlag"));
    intent.putExtra("uin", friendUin);
    intent.putExtra("uintype", uinType);
    intent.putExtra("aio_msg_source", 3);
    String cardRemark = this.cardInfo.allInOne.remark;
    if ((uinType == 0) && (!TextUtils.isEmpty(cardRemark))) {
      intent.putExtra("uinname", this.cardInfo.allInOne.remark);
    } else if (uinType == 1004) {
      String memberName = null;
      if (this.cardInfo.allInOne.troopUin != null) {
        memberName = ContactUtils.getTroopMemberName(this.app, this.cardInfo.allInOne.troopUin, this.cardInfo.allInOne.uin);
      }
      intent.putExtra("uinname", TextUtils.isEmpty(memberName) ? this.cardInfo.allInOne.nickname : memberName);
    } else {
      intent.putExtra("uinname", this.cardInfo.allInOne.nickname);
    }
    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so the activities above an existing chat screen
    // in the task are cleared instead of a new copy being stacked on top.
    intent.addFlags(67108864);
    // Entry type 70 with source type 101 opens the chat for a result under code 1010, and
    // onActivityResult finishes this screen when that result is RESULT_OK. Every other case starts
    // the chat, sets RESULT_OK (-1) and finishes at once.
    if ((this.cardInfo.allInOne.entryType == 70) && (this.cardInfo.allInOne.sourceType == 101))
    {
      intent.putExtra("is_from_manage_stranger", true);
      getActivity().startActivityForResult(intent, 1010);
    }
    else
    {
      getActivity().startActivity(intent);
      getActivity().setResult(-1);
      finishActivity();
    }
    // A page reached from the search flow also tells that screen to finish, through a broadcast.
    if ("SearchAddFriend".equals(this.comeFrom)) {
      getActivity().sendBroadcast(new Intent("com.tencent.qqlite.SearchAddFriendActivity.finish"));
    }
  }
  
  /**
   * Picks one of five bottom layouts, checked in this order: entryType 0 (own card) gives 1 and a
   * stranger gives 2. For a friend, a uin containing +86 gives 5; a troop code or discussion uin,
   * entryType 77 or subSourceType 126 gives 3; anything else gives 4. A null profile, or one that
   * is neither stranger nor friend, leaves the row untouched. Example: a friend opened from a
   * group with troopCode set gets layout 3, a single button tagged 8.
   */
  private void initBottomButtons()
  {
    if (this.cardInfo.allInOne != null) {
      if (this.cardInfo.allInOne.entryType == 0)
      {
        updateBottomButtons(1);
      }
      else
      {
        boolean isStranger = ProfileActivity.AllInOne.isStranger(this.cardInfo.allInOne);
        boolean isAlreadyFriend = ProfileActivity.AllInOne.isFriend(this.cardInfo.allInOne);
        if (isStranger) {
          updateBottomButtons(2);
        } else if (isAlreadyFriend) {
          if (this.cardInfo.allInOne.uin.contains("+86")) {
            updateBottomButtons(5);
          } else if (((this.cardInfo.allInOne.troopCode != null) && (!"".equals(this.cardInfo.allInOne.troopCode))) || ((this.cardInfo.allInOne.discussUin != null) && (!"".equals(this.cardInfo.allInOne.discussUin)))) {
            updateBottomButtons(3);
          } else if ((this.cardInfo.allInOne.entryType == 77) || (this.cardInfo.allInOne.subSourceType == 126)) {
            updateBottomButtons(3);
          } else {
            updateBottomButtons(4);
          }
        }
      }
    }
  }
  
  /**
   * Order matters: the text views and avatar must be found before updateProfileAndButtons fills
   * them and sets uin. settingPanel must be found before initStickSwitch reads it, and refreshCard
   * runs last because it needs uin.
   */
  private void initViews()
  {
    this.bottomButtons = ((LinearLayout)findViewById(R.id.fe));
    this.avatar = ((ImageView)findViewById(R.id.dn));
    this.nickName = ((TextView)findViewById(R.id.gF));
    this.accountView = ((TextView)findViewById(R.id.lB));
    this.remarkView = ((TextView)findViewById(R.id.lf));
    this.avatar.setOnClickListener(this);
    updateProfileAndButtons();
    this.settingPanel = findViewById(R.id.fn);
    initStickSwitch();
    this.profilePanel = findViewById(R.id.fg);
    refreshCard();
  }
  
  /**
   * Runs for message 1 from handleMessage. It does nothing until initViews has found the setting
   * panel, then sets the switch to the stored keep-at-top state of friendUin.
   */
  private void refreshStickSwitch(String friendUin)
  {
    if (this.settingPanel == null) {
      return;
    }
    boolean isAtTop = FriendsStatusUtil.isChatAtTop(this.app, friendUin, 0);
    ((FormSwitchItem)this.settingPanel.findViewById(R.id.bs)).setChecked(isAtTop);
  }
  
  /**
   * Called from onResume: it adds both observers to the activity and registers the handler, so
   * that message 1 can reach handleMessage.
   */
  public void registerObservers()
  {
    getActivity().addObserver(this.friendListObserver);
    getActivity().addObserver(this.cardObserver);
    this.app.setHandler(FriendSettingTab.class, this.handler);
  }
  
  /**
   * Asks FriendListHandler for the details of the current uin, which refreshProfileInfo must
   * already have set.
   */
  private void requestFriendDetail()
  {
    ((FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).getFriendDetail(this.uin);
  }
  
  /**
   * FriendSettingTab$BottomButtonClickListener switches on this DataTag type to decide what a click does. A null button is
   * skipped.
   */
  private void setButtonTag(Button button, int type)
  {
    if (button != null) {
      button.setTag(new DataTag(type, null));
    }
  }
  
  /**
   * Confirmation for clearing the chat history of the given uin and uin type. The action button
   * runs clearChatHistory2 through FriendSettingTab$ClearHistoryConfirmListener, and view cB only closes the dialog.
   */
  final void showDeleteHistoryDialog(String friendUin, int uinType)
  {
    QQWearCustomDialog dialog = new QQWearCustomDialog(getActivity(), R.style.g);
    dialog.setContentView(R.layout.bM);
    dialog.setTitle(R.string.lp);
    dialog.setIcon(R.drawable.nL);
    dialog.titleView.setTextColor(getResources().getColor(R.color.aa));
    dialog.closeView.setVisibility(View.GONE);
    dialog.actionButton.setVisibility(View.VISIBLE);
    dialog.actionButton.setText(R.string.bg);
    dialog.setOnActionListener(new FriendSettingTab$ClearHistoryConfirmListener(this, friendUin, uinType, dialog));
    dialog.findViewById(R.id.cB).setOnClickListener(new FriendSettingTab$ClearHistoryCancelListener(this, dialog));
    dialog.show();
  }
  
  /**
   * Confirming this dialog deletes the friend with the given uin through FriendSettingTab$RemarkDialogClickListener;
   * cancelling only reports the choice. Opening it reports an exposure event.
   */
  private void showRemarkDialog(String friendUin)
  {
    QQwatchDialog dialog = (QQwatchDialog)QQwatchDialogUtils.createDialog(getActivity(), R.layout.ao);
    Button cancelButton = (Button)dialog.findViewById(R.id.av);
    Button confirmButton = (Button)dialog.findViewById(R.id.aw);
    TextView titleText = (TextView)dialog.findViewById(R.id.cj);
    TextView detailText = (TextView)dialog.findViewById(R.id.kh);
    detailText.setVisibility(View.VISIBLE);
    detailText.setText(R.string.cr);
    titleText.setText(R.string.az);
    cancelButton.setText(R.string.aN);
    confirmButton.setText(R.string.bf);
    // One listener serves both buttons and tells them apart by view id.
    FriendSettingTab$RemarkDialogClickListener dialogClickListener = new FriendSettingTab$RemarkDialogClickListener(this, friendUin, dialog);
    cancelButton.setOnClickListener(dialogClickListener);
    confirmButton.setOnClickListener(dialogClickListener);
    dialog.show();
    DataReportUtils.report(this.app, DataReportUtils.buildC2cAioSetReport().setOperation("exp_remask").build(this.app));
  }
  
  /**
   * Shows the birthday row when month and day are both non-zero, styling the month digits and the
   * character after them. Otherwise it shows the placeholder; on the user's own card it sets the
   * hint to string hp, and on other cards it returns with the hint unchanged. The row's click
   * listener is set again on every call.
   */
  private void updateBirthdayView(int month, int day)
  {
    findViewById(R.id.ad).setOnClickListener(new FriendSettingTab$BirthdayRowClickListener(this));
    TextView birthdayText = (TextView)findViewById(R.id.ac);
    View birthdayPlaceholder = findViewById(R.id.iW);
    TextView birthdayHint = (TextView)findViewById(R.id.ae);
    if ((month != 0) && (day != 0))
    {
      birthdayText.setVisibility(View.VISIBLE);
      birthdayPlaceholder.setVisibility(View.GONE);
      String birthday = getResources().getString(R.string.aE);
      int monthLength = 2;
      birthday = String.format(birthday, new Object[] { Integer.valueOf(month), Integer.valueOf(day) });
      SpannableString styledBirthday = new SpannableString(birthday);
      // monthLength is 1 for months below 10 and 2 otherwise. Month 3 resizes character 0 and
      // greys character 1; month 11 resizes characters 0-1 and greys character 2. 33 is
      // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, and -7829368 is 0xFF888888, the value of Color.GRAY.
      if (month < 10) {
        monthLength = 1;
      }
      styledBirthday.setSpan(new AbsoluteSizeSpan((int)getResources().getDimension(R.dimen.au)), 0, monthLength, 33);
      styledBirthday.setSpan(new ForegroundColorSpan(-7829368), monthLength, monthLength + 1, 33);
      birthdayText.setText(styledBirthday);
      birthdayHint.setText(R.string.aD);
    }
    else
    {
      birthdayText.setVisibility(View.GONE);
      birthdayPlaceholder.setVisibility(View.VISIBLE);
      if (!this.app.getCurrentAccountUin().equals(this.uin)) {
        return;
      }
      birthdayHint.setText(R.string.hp);
    }
  }
  
  /**
   * Rebuilds the bottom row for a layout chosen in initBottomButtons. Old buttons are removed
   * before the null check, so a missing activity leaves the row empty. Tags dispatched by
   * FriendSettingTab$BottomButtonClickListener: -1001 logout, 7 add friend, 8 send message, 35 open settings, 36 set
   * remark, -1002 the showRemarkDialog dialog, 37 a toast.
   */
  private void updateBottomButtons(int layoutType)
  {
    ButtonFactory buttonFactory = new ButtonFactory();
    BaseActivity activity = getActivity();
    this.bottomButtons.removeAllViews();
    if (activity == null)
    {
      QLog.e("FriendSettingTab", 1, "updateBottomBtns() context is null");
      return;
    }
    switch (layoutType)
    {
    case 1: 
      setButtonTag(buttonFactory.generateButton2(this.bottomButtons, new ButtonFactory$ButtonBuilder(activity).setText(R.string.gs).setBackground(R.drawable.kH).setTextColor(R.color.aa).build(), this.buttonClickListener), -1001);
      break;
    case 2: 
    {
      Button addFriendButton;
      // Layout 2 picks its button text by isFriend, but either way the button carries tag 7, and
      // the click handler checks isFriend again.
      if (isFriend()) {
        addFriendButton = buttonFactory.generateButton2(this.bottomButtons, new ButtonFactory$ButtonBuilder(activity).setText(R.string.tc).setBackground(R.drawable.kC).setTextColor(R.color.aa).build(), this.buttonClickListener);
      } else {
        addFriendButton = buttonFactory.generateButton2(this.bottomButtons, new ButtonFactory$ButtonBuilder(activity).setText(R.string.fL).setBackground(R.drawable.kC).setTextColor(R.color.aa).build(), this.buttonClickListener);
      }
      setButtonTag(addFriendButton, 7);
      break;
    }
    case 3: 
      setButtonTag(buttonFactory.generateButton2(this.bottomButtons, new ButtonFactory$ButtonBuilder(activity).setText(R.string.pX).setBackground(R.drawable.kI).setTextColor(R.color.b).build(), this.buttonClickListener), 8);
      break;
    case 4: 
    {
      Button settingsButton = buttonFactory.generateButton2(this.bottomButtons, new ButtonFactory$ButtonBuilder(activity).setText(R.string.gH).setBackground(R.drawable.kI).setTextColor(R.color.b).build(), this.buttonClickListener);
      Button remarkButton = buttonFactory.generateButton2(this.bottomButtons, new ButtonFactory$ButtonBuilder(activity).setText(R.string.qe).setBackground(R.drawable.kI).setTextColor(R.color.b).build(), this.buttonClickListener);
      Button remarkDialogButton = buttonFactory.generateButton2(this.bottomButtons, new ButtonFactory$ButtonBuilder(activity).setText(R.string.cr).setBackground(R.drawable.kH).setTextColor(R.color.aa).build(), this.buttonClickListener);
      setButtonTag(settingsButton, 35);
      setButtonTag(remarkButton, 36);
      setButtonTag(remarkDialogButton, -1002);
      break;
    }
    case 5: 
      setButtonTag(buttonFactory.generateButton2(this.bottomButtons, new ButtonFactory$ButtonBuilder(activity).setText(R.string.fL).setBackground(R.drawable.kC).setTextColor(R.color.aa).build(), this.buttonClickListener), 37);
      break;
    default: 
      break;
    }
  }
  
  /**
   * Sets the gender icon: 0 and 1 each pick their own drawable, and any other value shows the
   * placeholder. In that last case, only the user's own card changes the hint from ft to hp. The
   * row's click listener is set again on every call.
   */
  private void updateGenderView(short gender)
  {
    findViewById(R.id.dQ).setOnClickListener(new FriendSettingTab$GenderRowClickListener(this));
    ImageView genderIcon = (ImageView)findViewById(R.id.dP);
    View genderPlaceholder = findViewById(R.id.iX);
    TextView genderHint = (TextView)findViewById(R.id.dR);
    genderHint.setText(R.string.ft);
    if (gender == 0)
    {
      genderPlaceholder.setVisibility(View.GONE);
      genderIcon.setVisibility(View.VISIBLE);
      genderIcon.setImageResource(R.drawable.Z);
    }
    else if (gender == 1)
    {
      genderPlaceholder.setVisibility(View.GONE);
      genderIcon.setVisibility(View.VISIBLE);
      genderIcon.setImageResource(R.drawable.kA);
    }
    else
    {
      genderPlaceholder.setVisibility(View.VISIBLE);
      genderIcon.setVisibility(View.GONE);
      if (this.app.getCurrentAccountUin().equals(this.uin)) {
        genderHint.setText(R.string.hp);
      }
    }
  }
  
  /**
   * Works out the last sequence to mark as read, then deletes. For uin types 1 and 3000 it uses
   * the last record's shmsgseq. For other types it uses the last record's time, plus 2 when that
   * record was sent locally, so a local last message with time 1000 gives 1002. A null or empty
   * list gives 0.
   */
  final void clearChatHistory2(String friendUin, int uinType)
  {
    StringBuilder seqText = new StringBuilder();
    List messages = this.app.getMessageFacade().getMessageList(friendUin, uinType);
    long lastMessageSeq;
    if ((messages != null) && (!messages.isEmpty()))
    {
      if ((1 != uinType) && (3000 != uinType))
      {
        if (((MessageRecord)messages.get(messages.size() - 1)).isSendFromLocal()) {
          lastMessageSeq = ((MessageRecord)messages.get(messages.size() - 1)).time + 2L;
        } else {
          lastMessageSeq = ((MessageRecord)messages.get(messages.size() - 1)).time;
        }
      }
      else
      {
        lastMessageSeq = ((MessageRecord)messages.get(messages.size() - 1)).shmsgseq;
      }
    }
    else
    {
      lastMessageSeq = 0L;
    }
    // The stored delete is posted to the sub-thread handler, so it can finish after this method
    // returns; clearHistory runs right here on the calling thread.
    ThreadManager.getSubThreadHandler().post(new FriendSettingTab$MessageDeleter(this, friendUin, uinType));
    this.app.getMessageFacade().clearHistory(friendUin, uinType);
    if (seqText != null)
    {
      long lastReadSeq;
      try
      {
        lastReadSeq = Long.parseLong(seqText.toString());
      }
      catch (Exception e)
      {
        e.printStackTrace();
        lastReadSeq = 0L;
      }
      // The larger of the two values is kept, and the read position is written only when it is
      // above 0.
      lastReadSeq = Math.max(lastReadSeq, lastMessageSeq);
      if (lastReadSeq > 0L) {
        this.app.getReadInfoManager().setLastRead(friendUin, uinType, lastReadSeq);
      }
    }
  }
  
  /**
   * Returns the activity's own intent when it carries an AllInOne extra. Otherwise it builds a new
   * one from sessionInfo: entry type 70 for a stranger session and 1 otherwise, the display name,
   * and the chat uin and type except for uin type 3000. It also sets source 5, sub-source 61,
   * comefrom SearchAddFriend and an empty from. The built intent is not set on the activity, so
   * each call makes a fresh one.
   */
  protected Intent buildProfileIntent()
  {
    Intent intent = getActivity().getIntent();
    if ((intent != null) && ((ProfileActivity.AllInOne)intent.getParcelableExtra("AllInOne") != null)) {
      return intent;
    }
    intent = new Intent();
    SessionInfo session = this.sessionInfo;
    int i = ChatActivityUtils.isStrangerSession(this.app, session) ? 70 : 1;
    ProfileActivity.AllInOne profile = new ProfileActivity.AllInOne(session.uin, i);
    profile.nickname = ContactUtils.getDisplayName(this.app, session.uin);
    if (3000 != session.uinType)
    {
      profile.chatUin = session.uin;
      profile.chatType = session.uinType;
    }
    profile.sourceType = 5;
    profile.subSourceType = 61;
    intent.putExtra("AllInOne", profile);
    intent.putExtra("comefrom", "SearchAddFriend");
    intent.putExtra("from", "");
    return intent;
  }
  
  /**
   * Links the chat pie when the host is ChatActivity and takes app from the activity. chatReady
   * becomes true only when the intent carries an AllInOne, which lets the next onEnter build the
   * page.
   */
  @Override
  public void initData()
  {
    BaseActivity activity = getActivity();
    if ((activity != null) && ((activity instanceof ChatActivity))) {
      this.chatPie = ((ChatActivity)activity).getChatPie();
    }
    this.app = getActivity().app;
    Intent intent = getActivity().getIntent();
    if ((intent != null) && ((ProfileActivity.AllInOne)intent.getParcelableExtra("AllInOne") != null)) {
      this.chatReady = true;
    }
  }
  
  /**
   * Sets the switch to the stored keep-at-top state and blanks its on and off labels. It wires the
   * switch to FriendSettingTab$StickSwitchListener and rows bi and aN to one shared row listener.
   * The model starts from the stored state, and onBackPressed writes it back only after
   * setStickChecked has flagged a change.
   */
  private void initStickSwitch()
  {
    FormSwitchItem stickSwitch = (FormSwitchItem)this.settingPanel.findViewById(R.id.bs);
    View firstRow = this.settingPanel.findViewById(R.id.bi);
    View secondRow = this.settingPanel.findViewById(R.id.aN);
    if (FriendsStatusUtil.isChatAtTop(this.app, this.uin, 0)) {
      stickSwitch.setChecked(true);
    } else {
      stickSwitch.setChecked(false);
    }
    stickSwitch.getSwitch().setTextOn("");
    stickSwitch.getSwitch().setTextOff("");
    View.OnClickListener rowClickListener = new FriendSettingTab$ClearHistoryRowClickListener(this);
    stickSwitch.setOnCheckedChangeListener(new FriendSettingTab$StickSwitchListener(this));
    firstRow.setOnClickListener(rowClickListener);
    secondRow.setOnClickListener(rowClickListener);
    this.stickModel = new StickConversationModel();
    this.stickModel.setStickTop(FriendsStatusUtil.isChatAtTop(this.app, this.uin, 0));
  }
  
  // Remembers the new state; it is saved when the setting panel is closed.
  void setStickChecked(boolean checked)
  {
    this.stickModel.setStickTop(checked);
    this.stickModel.setStickNotice(true);
  }
  
  /**
   * Asks the FriendsManager from getManager(43) whether the card's uin is a friend.
   */
  final boolean isFriend()
  {
    return ((FriendsManager)this.app.getManager(43)).isFriend(this.cardInfo.allInOne.uin);
  }
  
  @Override
  public boolean isProfileVisible()
  {
    return this.profileVisible;
  }
  
  /**
   * Handles two request codes. 1010 comes from the stranger-chat path in clearChatHistory; on
   * RESULT_OK (-1) with source type 101 it finishes this screen. 1000 comes from startAddFriend.
   * On RESULT_OK it opens the chat with the returned uin and nick_name when data is present, then
   * sets RESULT_OK, finishes and broadcasts to the search screen. Result code 100 completes the
   * add-by-number user task and shows a request-sent dialog. Every non-OK result for 1000 is
   * passed on as result 100, and other codes are ignored.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (QLog.isColorLevel()) {
      QLog.d("FriendSettingTab", 2, "onActivityResult, resultCode : " + requestCode + ", resultCode : " + resultCode + ", data : " + data);
    }
    if (requestCode == 1010)
    {
      if ((this.cardInfo.allInOne.sourceType == 101) && (resultCode == -1)) {
        finishActivity();
      }
    }
    else
    {
      if (resultCode == -1)
      {
        if (requestCode == 1000)
        {
          if (data != null)
          {
            Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK and 67108864 is
            // Intent.FLAG_ACTIVITY_CLEAR_TOP.
            chatIntent.addFlags(268435456);
            chatIntent.addFlags(67108864);
            chatIntent.putExtra("uin", data.getStringExtra("uin"));
            chatIntent.putExtra("uintype", 0);
            chatIntent.putExtra("uinname", data.getStringExtra("nick_name"));
            chatIntent.setAction("com.tencent.qqlite.action.CHAT");
            getActivity().startActivity(chatIntent);
          }
          getActivity().setResult(-1);
          finishActivity();
          getActivity().sendBroadcast(new Intent("com.tencent.qqlite.SearchAddFriendActivity.finish"));
          if ("SearchAddFriend".equals(this.comeFrom)) {
            DataReportUtils.report(this.app, DataReportUtils.buildFindAccountReport().setOperation("exp_addsuccess").build(this.app));
          }
        }
      }
      else if (requestCode == 1000)
      {
        if (resultCode == 100)
        {
          ((UserTaskManager)this.app.getManager(QQAppInterface.USER_TASK_MANAGER_ID)).finishTask(UserTaskConstants$UserTaskEnum.ADD_FRIEND_BY_NUMBER.getSubTaskName(), (IUserCommonTask$IFinishTaskAfterExtraLogic)null);
          if ("SearchAddFriend".equals(this.comeFrom)) {
            DataReportUtils.report(this.app, DataReportUtils.buildFindAccountReport().setOperation("exp_addsuccess").build(this.app));
          }
          getActivity().sendBroadcast(new Intent("com.tencent.qqlite.SearchAddFriendActivity.finish"));
          if (this.customDialog == null) {
            this.customDialog = new QQWearCustomDialog(getActivity(), R.style.g);
          }
          QQwatchDialogUtils.showRequestSentDialog(getActivity());
        }
        getActivity().setResult(100);
      }
    }
  }
  
  /**
   * When the setting panel is up (visibility 0 is View.VISIBLE), back returns to the profile panel
   * and returns true to consume the event; otherwise the base class decides. A pending keep-at-top
   * choice is written here and its notice flag cleared, so a later back does not write it again.
   */
  @Override
  public boolean onBackPressed()
  {
    if (this.settingPanel.getVisibility() == 0)
    {
      this.profilePanel.setVisibility(View.VISIBLE);
      this.profileVisible = true;
      this.settingPanel.setVisibility(View.GONE);
      getActivity().stopFlingHandler();
      if ((this.stickModel != null) && (this.stickModel.getStickNotice()))
      {
        FriendsStatusUtil.setChatAtTop(this.app, this.stickModel.getStickTop(), this.uin);
        this.stickModel.setStickNotice(false);
      }
      return true;
    }
    return super.onBackPressed();
  }
  
  /**
   * Removes queued messages and then nulls the handler, so a second call, for example through
   * onFinish, skips that step. It also removes the observers and the handler registered with the
   * app.
   */
  @Override
  protected void onDestroy()
  {
    if (this.handler != null)
    {
      this.handler.removeCallbacksAndMessages(null);
      this.handler = null;
    }
    unregisterObservers();
    if ((this.customDialog != null) && (this.customDialog.isShowing())) {
      this.customDialog.dismiss();
    }
    this.app.removeHandler(FriendSettingTab.class);
  }
  
  /**
   * Runs the setup once per chatReady: the flag is cleared first, so later calls do nothing until
   * initData sets it again. The user's own card gets entryType 0, which selects the logout layout
   * in initBottomButtons. Any exception while comparing the uins finishes the activity before
   * views are built. The report is exp_c2cset when troopCode and discussUin are both empty, and
   * exp_gromember otherwise.
   */
  @Override
  public void onEnter()
  {
    if (this.chatReady)
    {
      this.chatReady = false;
      Intent intent = buildProfileIntent();
      this.comeFrom = intent.getExtras().getString("comefrom");
      this.from = intent.getExtras().getString("from");
      this.cardInfo.allInOne = ((ProfileActivity.AllInOne)intent.getParcelableExtra("AllInOne"));
      try
      {
        if (this.app.getCurrentAccountUin().equals(this.cardInfo.allInOne.uin)) {
          this.cardInfo.allInOne.entryType = 0;
        }
      }
      catch (Exception e)
      {
        if (QLog.isColorLevel()) {
          QLog.e("Q.profilecard.FrdProfileCard", 2, "qq_error|" + e.toString());
        }
        finishActivity();
        return;
      }
      initViews();
      requestFriendDetail();
      if ((!TextUtils.isEmpty(this.from)) && ("QQSetting".equals(this.from))) {
        DataReportUtils.report(this.app, DataReportUtils.buildOwnSettingsReport().setOperation("exp_ownset").build(this.app));
      }
      if ((TextUtils.isEmpty(this.cardInfo.allInOne.troopCode)) && (TextUtils.isEmpty(this.cardInfo.allInOne.discussUin)))
      {
        DataReportUtils.report(this.app, DataReportUtils.buildC2cAioSetReport().setOperation("exp_c2cset").build(this.app));
        return;
      }
      DataReportUtils.report(this.app, DataReportUtils.groupMemberBuilder().setOperation("exp_gromember").build(this.app));
    }
  }
  
  @Override
  public void onFinish()
  {
    onDestroy();
  }
  
  /**
   * Observers and the handler are registered again on every resume.
   */
  @Override
  protected void onResume()
  {
    super.onResume();
    registerObservers();
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater)
  {
    super.onCreateView(inflater);
    return View.inflate(getActivity(), R.layout.cq, null);
  }
  
  /**
   * Only message 1, whose obj is a uin string, is acted on. Returning false lets the Handler's own
   * handleMessage run as well, as Handler.Callback defines.
   */
  @Override
  public boolean handleMessage(Message msg)
  {
    if (msg.what == 1) {
      refreshStickSwitch((String)msg.obj);
    }
    return false;
  }
  
  /**
   * Gets the card for uin from the FriendsManager at getManager(43), creating it if needed, and
   * redraws birthday and gender from it. It is called from initViews and after each successful
   * card update.
   */
  final void refreshCard()
  {
    Card card = ((FriendsManager)this.app.getManager(43)).getOrCreateCard(this.uin);
    // Example: 0x0C19 gives month 12 and day 25; a value of 0 gives 0 and 0, which shows the
    // placeholder.
    long packedBirthday = card.lBirthday;
    // The birthday packs the month into bits 8-15 and the day into bits 0-7.
    updateBirthdayView((int)((65280L & packedBirthday) >> 8), (int)(packedBirthday & 0xFF));
    updateGenderView(card.shGender);
  }
  
  /**
   * Picks uin and nick in this order: the chat pie's session uin and the friend nick when a chat
   * pie is linked, else cardInfo.allInOne, else cardInfo.card. A null uin resets the avatar to the
   * default face and blanks the name fields. The remark line appears only when the remark is
   * non-empty and differs from the nick. Entry type 33 switches to the face drawable of type 2.
   */
  final void refreshProfileInfo()
  {
    if (this.chatPie == null)
    {
      if (this.cardInfo.allInOne != null)
      {
        this.uin = this.cardInfo.allInOne.uin;
        this.nick = this.cardInfo.allInOne.nickname;
      }
      else if (this.cardInfo.card != null)
      {
        this.uin = this.cardInfo.card.uin;
        this.nick = this.cardInfo.card.strNick;
      }
    }
    else
    {
      this.uin = this.chatPie.sessionInfo.uin;
      this.nick = ContactUtils.getFriendNickName(this.app, this.uin);
    }
    this.remark = ContactUtils.getFriendRemark(this.app, this.uin);
    if (this.uin == null)
    {
      this.avatar.setImageDrawable(ImageUtil.getDefaultFaceDrawable());
      this.nickName.setText("");
      this.accountView.setText("");
      return;
    }
    this.accountView.setText(this.uin);
    this.nickName.setText(this.nick);
    if ((!TextUtils.isEmpty(this.remark)) && (!this.remark.equals(this.nick))) {
      this.remarkView.setText(getActivity().getResources().getString(R.string.oH, new Object[] { this.remark }));
    } else {
      this.remarkView.setText(null);
    }
    Drawable face = this.app.getFaceDrawable(this.uin);
    if (this.cardInfo.allInOne.entryType == 33) {
      face = this.app.getFaceDrawableByType(this.uin, (byte)2);
    }
    this.avatar.setImageDrawable(face);
  }
  
  /**
   * Shown instead of an immediate chat when subSourceType is 126. Button aw is relabelled and
   * restyled as the chat button, and one FriendSettingTab$Face2FaceDialogClickListener handles
   * both buttons.
   */
  final void showFace2FaceDialog()
  {
    QQwatchDialog dialog = (QQwatchDialog)QQwatchDialogUtils.createDialog(getActivity(), R.layout.ao);
    ((TextView)dialog.findViewById(R.id.cj)).setText(R.string.ep);
    Button cancelButton = (Button)dialog.findViewById(R.id.av);
    Button chatButton = (Button)dialog.findViewById(R.id.aw);
    chatButton.setText(R.string.pX);
    chatButton.setTextColor(getActivity().getResources().getColor(R.color.b));
    FriendSettingTab$Face2FaceDialogClickListener dialogClickListener = new FriendSettingTab$Face2FaceDialogClickListener(this, dialog);
    cancelButton.setOnClickListener(dialogClickListener);
    chatButton.setOnClickListener(dialogClickListener);
    chatButton.setBackgroundResource(R.drawable.kI);
    dialog.show();
  }
  
  /**
   * Undoes registerObservers. removeHandler is given getClass(), which equals
   * FriendSettingTab.class unless a subclass runs this.
   */
  private void unregisterObservers()
  {
    getActivity().removeObserver(this.friendListObserver);
    getActivity().removeObserver(this.cardObserver);
    if (this.app != null) {
      this.app.removeHandler(getClass());
    }
  }
  
  private void updateProfileAndButtons()
  {
    refreshProfileInfo();
    initBottomButtons();
  }
  
  /**
   * Handles clicks on views that use the tab itself as listener, which in initViews is the avatar;
   * canClick can veto a click first. The avatar opens FriendProfileImageActivity for uin and
   * reports the click.
   */
  @Override
  public void onClick(View view)
  {
    if (!getActivity().canClick(view.getId())) {
      return;
    }
    if (view.getId() == R.id.dn)
    {
      FriendProfileImageActivity.start(view, getActivity(), this.uin);
      DataReportUtils.report(this.app, DataReportUtils.buildOwnSettingsReport().setOperation("own_settings_avatar").build(this.app));
    }
  }
  
  /**
   * Maps entryType to the add-friend source, sub-source and add type; unlisted types keep 10004, 0
   * and 1. Example: entryType 33 gives source 3006, sub-source 15 and add type 2, while entryType
   * 52 copies the profile's own source ids. The troop uin is passed only for source 3004
   * (entryType 21 or 22) with a non-empty troopUin. Request code 1000 sends the result to
   * onActivityResult.
   */
  void startAddFriend()
  {
    if ("SearchAddFriend".equals(this.comeFrom)) {
      DataReportUtils.report(this.app, DataReportUtils.buildFindAccountReport().setOperation("clk_resultadd").build(this.app));
    }
    int sourceId = 10004;
    int subSourceId = 0;
    int addType = 1;
    if (this.cardInfo.allInOne != null)
    {
      switch (this.cardInfo.allInOne.entryType)
      {
      case 21: 
      case 22: 
        sourceId = 3004;
        break;
      case 33: 
        sourceId = 3006;
        subSourceId = 15;
        addType = 2;
        break;
      case 34: 
        sourceId = 3006;
        break;
      case 35: 
        sourceId = 3001;
        break;
      case 36: 
        sourceId = 3014;
        addType = 2;
        break;
      case 37: 
        sourceId = 3020;
        break;
      case 46: 
      case 47: 
        sourceId = 3005;
        break;
      case 52: 
        sourceId = this.cardInfo.allInOne.sourceId;
        subSourceId = this.cardInfo.allInOne.subSourceId;
        break;
      case 70: 
        sourceId = 3071;
        subSourceId = 1;
        break;
      case 74: 
        sourceId = 3008;
        break;
      default: 
        break;
      }
    }
    String troopUin;
    if ((3004 == sourceId) && (this.cardInfo.allInOne.troopUin != null) && (this.cardInfo.allInOne.troopUin.length() != 0)) {
      troopUin = this.cardInfo.allInOne.troopUin;
    } else {
      troopUin = null;
    }
    String nickname = this.cardInfo.allInOne.nickname;
    Intent intent = AddFriendLogicActivity.createAddFriendIntent(getActivity(), addType, this.cardInfo.allInOne.uin, troopUin, sourceId, subSourceId, nickname, this.app.getCurrentNickname(), FriendProfileCardActivity.class.getName(), getAddFriendExtras());
    getActivity().startActivityForResult(intent, 1000);
  }
  
  // What this page was opened from, handed on to the add-friend screen.
  private Bundle getAddFriendExtras()
  {
    Bundle extras = new Bundle();
    extras.putString("comefrom", this.comeFrom);
    extras.putString("from", this.from);
    return extras;
  }
  
  /**
   * Raises thread priority, then opens the chat through clearChatHistory with the uin type that
   * ProfileCardUtil derives from the profile.
   */
  void startChat()
  {
    ThreadPriorityManager.setHighPriority(true);
    int i = ProfileCardUtil.getUinType(this.cardInfo.allInOne);
    clearChatHistory(this.cardInfo.allInOne.uin, i);
  }
}
