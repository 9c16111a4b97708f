/*
 * Settings tab frame: it builds the settings list from the setting_center layout, gives each row a
 * click listener, and keeps four things in step with account data: the header (avatar, nickname,
 * online status), the signature line, the upgrade badge and a new-item tip. onCreate runs initUI,
 * which looks up every view before updateHeader and updateSignature write to them, and then
 * registers the account, friend-list and card observers. fillData registers those observers again
 * and refreshes the header and signature; onDestroy removes them and shuts down the executor used
 * for background user-info loads. Small flags are read from the "QQLite" shared preferences.
 * Signature edits come back through onActivityResult and are sent to the friend-list handler.
 */
package com.tencent.qqlite.activity;

import com.tencent.mobileqq.app.upgrade.UpgradeController;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.ContactUtils;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.Frame;
import com.tencent.qqlite.app.FriendListHandler;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.FriendsManagerImp;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.data.Friends;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.mobileqq.widget.QQToast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mqq.observer.AccountObserver;

import unnamed.QQSettingAccountObserver;
import unnamed.QQSettingSignatureClickListener;
import unnamed.QQSettingItemEightClickListener;
import unnamed.QQSettingItemNineClickListener;
import unnamed.QQSettingSignatureLoader;
import unnamed.QQSettingCardObserver;
import unnamed.QQSettingFriendListObserver;
import unnamed.QQSettingFeedbackClickListener;
import unnamed.QQSettingAccountClickListener;
import unnamed.QQSettingQrClickListener;
import unnamed.QQSettingFourthClickListener;
import unnamed.QQSettingFifthClickListener;
import unnamed.QQSettingSixthClickListener;
import unnamed.QQSettingSeventhClickListener;
import unnamed.QQSettingLogoutClickListener;
import com.tencent.mobileqq.activity.MainActivity;

public class QQSetting extends Frame
{
   public static final int ACCOUNT_MANAGE = 4000;
   public static final String LEBA_FEEDBACK = "http://forward.example:8080/forward.jsp?bid=941&la=feedback";
   public static final String REPORT_CMD_LOGOUT_EXIT = "Setting_Quit";
   /**
    * Public progress dialog, created once in initUI with the clear-cache loading text; this class
    * only builds it and never shows it.
    */
   public Dialog dialog;
   View emoSmNewTip;
   /**
    * Single-thread executor for QQSettingSignatureLoader tasks, so loads run one at a time in the
    * order they were queued; it is null until the first requestUserInfo and null again after
    * onDestroy.
    */
   private ExecutorService executor;
   private View itemEight;
   private View itemFive;
   private View itemFour;
   private View itemNine;
   private TextView nicknameView;
   private TextView onlineStatusText;
   private View signatureRow;
   /**
    * This class only ever clears this flag, on each resume.
    */
   public boolean needRefresh;
   public ImageView avatarView;
   ImageView onlineStatusIcon;
   /**
    * Each of the three observers holds this frame; all three are added in both onCreate and
    * fillData and removed in onDestroy.
    */
   AccountObserver accountObserver = new QQSettingAccountObserver(this);
   private View accountItem;
   private View containerView;
   private View itemSeven;
   private View itemSix;
   private View itemTwo;
   ImageView upgradeIcon;
   private boolean showFeedbackEntry = false;
   /**
    * Last known signature of the current account; onActivityResult compares the edited text with
    * it so that an unchanged edit sends nothing.
    */
   public String signature;
   CardObserver cardObserver = new QQSettingCardObserver(this);
   private FriendListObserver friendListObserver = new QQSettingFriendListObserver(this);

    /**
     * The counter is stored per account under "setting_quit_" plus the uin, so uin 10001 uses key
     * "setting_quit_10001". commit() writes synchronously and returns a success flag, which is
     * ignored here.
     */
    public static void setLogoutExitClickCount(Context context, String strUin, int count) {
        SharedPreferences.Editor edit = context.getSharedPreferences("QQLite", 0).edit();
        edit.putInt("setting_quit_" + strUin, count);
        edit.commit();
    }

    /**
     * Reads the same per-uin key and returns 0 when nothing has been stored for that account.
     */
    public static int getLogoutExitClickCount(Context context, String strUin) {
        return context.getSharedPreferences("QQLite", 0).getInt("setting_quit_" + strUin, 0);
    }

    /**
     * Views are built in initUI first, so the view fields are assigned before the three observers
     * that hold this frame are registered.
     */
    @Override
    protected void onCreate() {
        super.onCreate();
        getActivity().setVolumeControlStream(3);
        initUI();
        app.addObserver(this.accountObserver);
        app.addObserver(friendListObserver);
        app.addObserver(cardObserver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets two resource drawables to full opacity (255) on every resume, because drawables
        // loaded from the same resource can share state with changes made elsewhere.
        getResources().getDrawable(2130838701).setAlpha(255);
        getResources().getDrawable(2130838700).setAlpha(255);
        this.needRefresh = false;
        // The tip and the badge are re-read from shared preferences on every resume, not only once
        // in initUI.
        updateEmoSmNewTip();
        updateUpgradeIcon();
    }

    /**
     * Every start from this frame carries the current uin as "cur_uin". When the intent has a data
     * Uri and an account is logged in, "&sid=" is appended, plus "&adtag=" with the app's
     * versionName when the package info can be read. For example, data "x?a=1" becomes
     * "x?a=1&sid=S&adtag=V". Because "&" is appended directly, the Uri needs an existing query
     * part for this to form a valid parameter.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("cur_uin", app.getCurrentAccountUin());
        if (!BaseActivity.isMoveTaskToBack(getActivity(), intent)) {
            intent.addFlags(262144);
        }
        Uri data = intent.getData();
        // A uin of "0" counts as no logged-in account, and then the Uri is left as it is.
        if (data != null && app != null && !"0".equals(app.getCurrentAccountUin())) {
            PackageInfo packageInfo = null;
            PackageManager packageManager = getActivity().getPackageManager();
            try {
                packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            intent.setData(packageInfo != null ? Uri.parse(data.toString() + "&sid=" + app.getSid() + "&adtag=" + packageInfo.versionName) : Uri.parse(data.toString() + "&sid=" + app.getSid()));
        }
        super.startActivityForResult(intent, requestCode);
    }
  
  /**
   * INVISIBLE rather than GONE keeps the tip's space in the row layout, so the row does not shift
   * when the tip toggles.
   */
  private void updateEmoSmNewTip()
  {
    if (isEmoSmNewShown()) {
      this.emoSmNewTip.setVisibility(View.VISIBLE);
    } else {
      this.emoSmNewTip.setVisibility(View.INVISIBLE);
    }
  }
  
  /**
   * The badge shows when preferences hold a nonzero upgrade_type together with upgrade_new_icon ==
   * 1, or when the upgrade controller reports a new version. For example, upgrade_type 2 with
   * upgrade_new_icon 0 and no new version gives GONE.
   */
  private void updateUpgradeIcon()
  {
    SharedPreferences prefs = this.app.getApplication().getSharedPreferences("QQLite", 0);
    
    int i = prefs.getInt("upgrade_type", 0);
    int j = prefs.getInt("upgrade_new_icon", 0);
    // i is reused here as a 0/1 flag meaning "preferences ask for the badge".
    if ((i != 0) && (j == 1)) {
      i = 1;
    } else {
      i = 0;
    }
    boolean hasNewVersion;
    if (this.app.getUpgradeController().hasNewVersion()) {
      hasNewVersion = true;
    } else {
      hasNewVersion = false;
    }
    if ((i != 0) || (hasNewVersion)) {
      this.upgradeIcon.setVisibility(View.VISIBLE);
    } else {
      this.upgradeIcon.setVisibility(View.GONE);
    }
  }
  
  /**
   * Defaults to true, so when no flag has been stored yet the tip is shown.
   */
  private boolean isEmoSmNewShown()
  {
         return app.getApplication().getSharedPreferences("QQLite", 0).getBoolean("emosm_sp_is_show_new", true);
  }
  
  /**
   * Must run before updateHeader and updateSignature, since both dereference view fields assigned
   * here.
   */
  private void initUI()
  {
    IphoneTitleBarActivity.setLayerType((ViewGroup)findViewById(2131296773));
    ((TextView)findViewById(2131296774)).setText(2131493197);
    findViewById(R.id.ivTitleBtnLeft).setVisibility(View.GONE);
    TextView titleBtnRight = (TextView)findViewById(R.id.ivTitleBtnRight);
    // The right title button keeps its layout state unless the view exists and showFeedbackEntry
    // is true.
    if ((titleBtnRight != null) && (this.showFeedbackEntry))
    {
      titleBtnRight.setVisibility(View.VISIBLE);
      titleBtnRight.setBackgroundResource(R.drawable.skin_topbar_blue_btn);
      titleBtnRight.setText(R.string.setting_leba_feedback);
      titleBtnRight.setOnClickListener(new QQSettingFeedbackClickListener(this));
    }
    this.accountItem = findViewById(R.id.setting_item_account);
    this.itemTwo = findViewById(R.id.setting_item_two);
    this.containerView = findViewById(R.id.setting_item_three);
    // The tip is looked up inside the third row's view rather than the whole frame.
    this.emoSmNewTip = containerView.findViewById(R.id.emosm_new_tip);
    updateEmoSmNewTip();
    this.itemFour = findViewById(R.id.setting_item_four);
    this.itemFive = findViewById(R.id.setting_item_five);
    this.itemSix = findViewById(R.id.setting_item_six);
    this.itemSeven = findViewById(R.id.setting_item_seven);
    this.itemEight = findViewById(R.id.setting_item_eight);
    this.signatureRow = findViewById(R.id.sign_row);
    this.itemNine = findViewById(R.id.setting_item_nine);
    this.dialog = new Dialog(getActivity(), R.style.qZoneInputDialog);
    this.dialog.setContentView(R.layout.qq_setting_progress);
    ((TextView)this.dialog.findViewById(R.id.loadingText)).setText(getString(R.string.clearcache));
    // upgradeIcon has to be assigned before updateUpgradeIcon, which sets its visibility.
    this.upgradeIcon = ((ImageView)findViewById(R.id.setting_item_updating_icon));
    updateUpgradeIcon();
    // Each row gets its own listener that holds this frame. Rows and listener classes are paired
    // exactly as written, so the numbers in the names do not line up (itemFour gets the Fifth
    // listener, sign_row gets QQSettingLogoutClickListener).
    this.accountItem.setOnClickListener(new QQSettingAccountClickListener(this));
    this.itemTwo.setOnClickListener(new QQSettingQrClickListener(this));
    this.containerView.setOnClickListener(new QQSettingFourthClickListener(this));
    this.itemFour.setOnClickListener(new QQSettingFifthClickListener(this));
    this.itemFive.setOnClickListener(new QQSettingSixthClickListener(this));
    this.itemSix.setOnClickListener(new QQSettingSeventhClickListener(this));
    QLog.d("QQSetting", "initUI()");
    // updateSignature reads signatureRow, so this call must stay after the sign_row lookup above.
    updateSignature();
    this.signatureRow.setOnClickListener(new QQSettingLogoutClickListener(this));
    this.itemSeven.setOnClickListener(new QQSettingSignatureClickListener(this));
    this.itemEight.setOnClickListener(new QQSettingItemEightClickListener(this));
    this.itemNine.setOnClickListener(new QQSettingItemNineClickListener(this));
    // The four header views are found just before updateHeader, which writes to all of them.
    this.avatarView = ((ImageView)findViewById(R.id.setting_avatar));
    
    this.onlineStatusIcon = ((ImageView)findViewById(R.id.onlineStatusIcon));
    this.nicknameView = ((TextView)findViewById(R.id.user_nickname));
    this.onlineStatusText = ((TextView)findViewById(R.id.onlineStatusText));
    
    updateHeader();
  }
  
  /**
   * With no current uin, the header falls back to the unknown avatar and the online text and icon.
   * Otherwise the nickname is shown when it has non-blank text, or else the uin itself (a nickname
   * of "  " shows the uin). User info is then queued for background loading and the status is
   * refreshed.
   */
  public void updateHeader()
  {
    String strUin = this.app.getCurrentAccountUin();
    
    if (strUin == null)
    {
      this.avatarView.setImageResource(R.drawable.unknown);
      this.nicknameView.setText(strUin);
      this.onlineStatusText.setText(R.string.status_online);
      this.onlineStatusIcon.setImageResource(R.drawable.common_icon_online_status_online);
    }
    else
    {
      String strNick = this.app.getFriendNickName(strUin);
      
      if ((strNick != null) && (!"".equals(strNick.trim()))) {
        this.nicknameView.setText(strNick);
      } else {
        this.nicknameView.setText(strUin);
      }
      requestUserInfo(strUin);
      updateOnlineStatus();
    }
  }
  
  /**
   * Creates the executor on first use and queues a loader for the uin; repeated calls queue
   * further loads that run one after another. A call after onDestroy creates a new executor.
   */
  public void requestUserInfo(String strUin)
  {
    if (this.executor == null) {
      this.executor = Executors.newSingleThreadExecutor();
    }
    this.executor.execute(new QQSettingSignatureLoader(this, strUin));
  }
  
  /**
   * Maps the value from getLoginTime to a status: 11 is online, 41 is busy and 31 is leave/away.
   * Any other value leaves the previous text and icon unchanged.
   */
  public void updateOnlineStatus()
  {
    long currentOnlineStatus = this.app.getLoginTime();
    
    QLog.d("QQSetting", "online status = " + currentOnlineStatus);
    if (currentOnlineStatus == 11L)
    {
      this.onlineStatusText.setText(R.string.status_online);
      this.onlineStatusIcon.setImageResource(R.drawable.common_icon_online_status_online);
    }
    else if (currentOnlineStatus == 41L)
    {
      this.onlineStatusText.setText(R.string.status_busy);
      this.onlineStatusIcon.setImageResource(R.drawable.common_icon_online_status_busy);
    }
    else if (currentOnlineStatus == 31L)
    {
      this.onlineStatusText.setText(R.string.status_leave_away);
      this.onlineStatusIcon.setImageResource(R.drawable.common_icon_online_status_leave_away);
    }
  }
  
  /**
   * shutdown lets already queued loads finish but accepts no new ones. Nulling the field lets a
   * later requestUserInfo start a fresh executor.
   */
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    this.app.removeObserver(this.accountObserver);
    this.app.removeObserver(this.friendListObserver);
    this.app.removeObserver(this.cardObserver);
    if (this.executor != null) {
      this.executor.shutdown();
      this.executor = null;
    }
  }
  
  /**
   * Adds the three observers again and refreshes the header and the signature from current account
   * data.
   */
  @Override
  public void fillData()
  {
    this.app.addObserver(this.accountObserver);
    this.app.addObserver(this.friendListObserver);
    this.app.addObserver(this.cardObserver);
    QLog.d("QQSetting", "fillData");
    updateHeader();
    QLog.d("QQSetting", "fillData()");
    updateSignature();
  }
  
  @Override
  protected String getTitle()
  {
    return getString(R.string.settings);
  }
  
  @Override
  public View createContentView(LayoutInflater inflater)
  {
    return inflater.inflate(R.layout.setting_center, null);
  }
  
  /**
   * Takes the signature from the current account's own Friends entry. If the manager or that entry
   * is missing, the signature becomes null and the text view is cleared.
   */
  public void updateSignature()
  {
    FriendsManagerImp fm = (FriendsManagerImp)this.app.getManager("FRIEND_MANAGER");
    Friends owner = fm == null ? null : fm.findFriendByUin(this.app.getCurrentAccountUin());
    
    this.signature = (owner != null ? owner.signature : null);
    QLog.d("QQSetting", "updateSignature() strSignature : " + this.signature);
    setSignatureText(this.signature);
  }
  
  private void setSignatureText(String signature)
  {
    ((TextView)this.signatureRow.findViewById(R.id.signature)).setText(signature);
  }
  
  /**
   * Request 1000 reopens MainActivity on tab 0. Request 1009 reloads the signature from the friend
   * manager. Request 1002 with RESULT_OK handles an edited signature.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    if (1000 == requestCode)
    {
      Intent intent = new Intent(getActivity(), MainActivity.class);
      intent.putExtra("tab_index", 0);
      intent.setFlags(67108864);
      startActivity(intent);
    }
    else if (1009 == requestCode)
    {
      QLog.d("QQSetting", "onActivityResult()");
      updateSignature();
    }
        // A missing "result" extra counts as an empty signature, and text equal to the current
        // signature returns at once. With a network, the new text is stored, passed to
        // changeSignature and shown. Without one, a no_network toast appears and the method
        // returns.
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 1002))
    {
      String jsonStr = data != null ? data.getStringExtra("result") : null;
      if (jsonStr == null) {
        jsonStr = "";
      }
      if (jsonStr.equals(this.signature)) {
        return;
      }
      if (NetworkUtil.isNetSupport(BaseApplication.getContext()))
      {
        this.signature = jsonStr;
        ((FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).changeSignature(this.signature);
        setSignatureText(this.signature);
      }
      else
      {
        showToast(R.string.no_network);
        return;
      }
    }
        if ((resultCode == Activity.RESULT_OK) && (requestCode == 1002))
    {
      String jsonStr = data != null ? data.getStringExtra("result") : null;
      if (jsonStr == null) {
        jsonStr = "";
      }
      if (!jsonStr.equals(this.signature))
      {
        if (NetworkUtil.isNetSupport(BaseApplication.getContext()))
        {
          this.signature = jsonStr;
          ((FriendListHandler)this.app.getBusinessHandler(QQAppInterface.FRIENDLIST_HANDLER)).changeSignature(this.signature);
          setSignatureText(this.signature);
        }
        else
        {
          showToast(R.string.no_network);
        }
      }
    }  }
  
  /**
   * Shows a QQToast for the resource id, passing the activity's title bar height to show().
   */
  public void showToast(int resId)
  {
    QQToast.makeText(getActivity(), resId, 0).show(getActivity().getTitleBarHeight());
  }
}
