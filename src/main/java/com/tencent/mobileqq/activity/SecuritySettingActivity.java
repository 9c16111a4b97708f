/*
 * Builds a settings screen of switches and clickable rows, sets each switch from stored
 * preferences or from state read off the app object, and wires them all to one shared check
 * listener and one click listener. onCreate inflates the layout and calls initViews to read the
 * views and their current values. It then calls registerObservers, which adds three observers and
 * requests the security and privacy settings. Changes made by code go through setSwitchSilently so
 * they don't reach the shared listener, and onDestroy removes the observers and releases the
 * dialog and toast.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.LBSObserver;
import com.tencent.qqlite.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToastNotifier;

import unnamed.CardStateObserver;
import unnamed.FriendListStateObserver;
import unnamed.LbsStateObserver;
import unnamed.SettingCheckListener;
import unnamed.SettingClickListener;

public class SecuritySettingActivity extends IphoneTitleBarActivity
{
  private static final String TAG = "Q.security";
  /**
   * The three observer fields are each built with a reference to this activity, added in
   * registerObservers and removed in onDestroy.
   */
  LBSObserver lbsObserver = new LbsStateObserver(this);
  private CardObserver cardObserver = new CardStateObserver(this);
  /**
   * One listener instance serves every switch, and setSwitchSilently reattaches this same object
   * after each silent update.
   */
  public CompoundButton.OnCheckedChangeListener checkListener = new SettingCheckListener(this);
  private View.OnClickListener clickListener = new SettingClickListener(this);
  public View deviceRow;
  private QQProgressDialog progressDialog;
  FriendListObserver friendListObserver = new FriendListStateObserver(this);
  /**
   * True between onPause and onResume.
   */
  private boolean isPaused = false;
  public CompoundButton scanSwitch = null;
  public View passwordRow;
  View ssoRowUnused;
  View accountRow;
  View detailRowSecond;
  View detailRowFirst;
  public CompoundButton deviceLockSwitch;
  public CompoundButton securitySwitch;
  public SharedPreferences prefs;
  public CompoundButton autoLoginSwitch;
  public CompoundButton loginAccountsSwitch;
  private QQToastNotifier toastNotifier;
  
  /**
   * Static entry point that lets other classes set a switch through the private setSwitchSilently
   * without triggering checkListener.
   */
  public static void access$000(SecuritySettingActivity activity, CompoundButton button, boolean checked)
  {
    activity.setSwitchSilently(button, checked);
  }
  
  /**
   * Adding the observers first means they are already registered when the two requests are issued.
   */
  private void registerObservers()
  {
    addObserver(this.lbsObserver);
    addObserver(this.cardObserver);
    addObserver(this.friendListObserver);
    this.app.requestSecuritySettings();
    this.app.requestPrivacySettings();
  }
  
  public void dismissProgress()
  {
    // Both dismiss and cancel run, and the field is cleared so the next showProgress builds a new
    // dialog; any Throwable is printed and swallowed.
    try
    {
      if (this.progressDialog != null)
      {
        this.progressDialog.dismiss();
        this.progressDialog.cancel();
        this.progressDialog = null;
      }
      return;
    }
    catch (Throwable throwable)
    {
      throwable.printStackTrace();
    }
  }
  
  @Override
  protected String getTitleText()
  {
    return getString(2131494041);
  }
  
  /**
   * Each switch gets its initial setChecked before its listener is attached, so loading stored
   * state does not fire checkListener.
   */
  private void initViews()
  {
    this.accountRow = findViewById(2131297651);
    this.detailRowSecond = findViewById(2131297653);
    this.detailRowFirst = findViewById(2131297654);
    this.deviceLockSwitch = ((CompoundButton)findViewById(2131297655));
    this.securitySwitch = ((CompoundButton)findViewById(2131297652));
    this.loginAccountsSwitch = ((CompoundButton)findViewById(2131297649));
    this.scanSwitch = ((CompoundButton)findViewById(2131297658));
    this.passwordRow = findViewById(2131297650);
    this.deviceRow = findViewById(2131297659);
    this.prefs = PreferenceManager.getDefaultSharedPreferences(this.app.getContext());
    // The key has the account appended, so each account keeps its own flag, which defaults to true
    // when absent.
    boolean loginAccounts = this.prefs.getBoolean("login_accounts" + this.app.getAccount(), true);
    this.loginAccountsSwitch.setChecked(loginAccounts);
    this.loginAccountsSwitch.setOnCheckedChangeListener(this.checkListener);
    this.passwordRow.setOnClickListener(this.clickListener);
    this.deviceRow.setOnClickListener(this.clickListener);
    this.prefs.getBoolean("security_scan_key", false);
    // Any nonzero scan state counts as on; only 0 leaves the switch off.
    if (this.app.getSecurityScanState() != 0) {
      this.scanSwitch.setChecked(true);
    } else {
      this.scanSwitch.setChecked(false);
    }
    this.scanSwitch.setOnCheckedChangeListener(this.checkListener);
    // setLockChecked sets securitySwitch silently and also shows or hides the two detail rows.
    boolean lockEnabled = this.app.isSecurityLockEnabled();
    setLockChecked(lockEnabled);
    this.deviceLockSwitch.setChecked(this.app.isDeviceLockEnabled());
    this.securitySwitch.setOnCheckedChangeListener(this.checkListener);
    this.deviceLockSwitch.setOnCheckedChangeListener(this.checkListener);
    this.autoLoginSwitch = ((CompoundButton)findViewById(2131297656));
    this.autoLoginSwitch.setChecked(this.app.isAutoLoginEnabled(true));
    this.autoLoginSwitch.setOnCheckedChangeListener(this.checkListener);
  }
  
  @Override
  protected boolean isTitleBarShown()
  {
    return super.isTitleBarShown();
  }
  
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    setContentView(2130903406);
    setTitle(2131494041);
    initViews();
    registerObservers();
  }
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    dismissProgress();
    if (this.cardObserver != null) {
      removeObserver(this.cardObserver);
    }
    removeObserver(this.friendListObserver);
    removeObserver(this.lbsObserver);
    // The notifier is cancelled and dropped along with the activity.
    if (this.toastNotifier != null)
    {
      this.toastNotifier.cancel();
      this.toastNotifier = null;
    }
  }
  
  @Override
  protected void onPause()
  {
    this.isPaused = true;
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    this.isPaused = false;
    super.onResume();
  }
  
  /**
   * Visibility 0 is View.VISIBLE and 8 is View.GONE, so with the lock off both detail rows are
   * hidden and take no layout space.
   */
  public void setLockChecked(boolean checked)
  {
    setSwitchSilently(this.securitySwitch, checked);
    if (checked)
    {
      this.detailRowSecond.setVisibility(0);
      this.detailRowFirst.setVisibility(0);
      return;
    }
    this.detailRowSecond.setVisibility(8);
    this.detailRowFirst.setVisibility(8);
  }
  
  public void showProgress(String message)
  {
    // The dialog is created lazily with the title bar height and then reused; it is made
    // cancelable each time, so the back key can close it.
    if (this.progressDialog == null) {
      this.progressDialog = new QQProgressDialog(this, getTitleBarHeight());
    }
    this.progressDialog.setCancelable(true);
    this.progressDialog.setMessage(message);
    this.progressDialog.show();
  }
  
  public void showToast(int type, int message)
  {
    // Created once on first use and reused for later messages; type and message pass through to
    // notifyUser with the title bar height.
    if (this.toastNotifier == null) {
      this.toastNotifier = new QQToastNotifier(this);
    }
    this.toastNotifier.notifyUser(type, getTitleBarHeight(), 0, message);
  }
  
  void openWebPage()
  {
    // The session id and app id are appended as query parameters; the page opens in the in-app
    // browser activity with the account, a title and the more button hidden.
    String url = "https://fwd.example:8080/forward.jsp?bid=589&sid=" + this.app.getSid() + "&currAppid=" + String.valueOf(this.app.getAppId());
    Intent intent = new Intent(this, QQBrowserActivity.class);
    intent.putExtra("uin", this.app.getAccount());
    intent.putExtra("hide_more_button", true);
    intent.putExtra("reqType", 1);
    intent.putExtra("title", getString(2131494127));
    startActivity(intent.putExtra("url", url));
  }
  
  // Changes the state without notifying the shared listener.
  private void setSwitchSilently(CompoundButton button, boolean checked)
  {
    // Detaching first matters because setChecked calls whatever listener is attached; reattaching
    // checkListener afterwards assumes it is the one every switch uses.
    button.setOnCheckedChangeListener(null);
    button.setChecked(checked);
    button.setOnCheckedChangeListener(this.checkListener);
  }
}
