/*
 * Builds a security settings screen that loads per-account preference flags plus the app's bind
 * and card-switch state into switches, then wires them to shared listeners. onCreate inflates the
 * layout and runs initViews to fill the controls, and only then registers the card and friend-list
 * observers; onDestroy closes the progress dialog, removes both observers and releases the toast
 * notifier. Public helpers show or dismiss a lazily created progress dialog, show toasts, open a
 * web page in QQBrowserActivity, and sync the card switch to a numeric state without firing the
 * checked listener.
 */
package com.tencent.qqlite.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.app.CardObserver;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.IphoneTitleBarActivity;
import com.tencent.qqlite.app.LBSObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.model.PhoneContactManager;
import com.tencent.qqlite.widget.QQProgressDialog;
import com.tencent.mobileqq.widget.QQToastNotifier;
import com.tencent.widget.SwitchExtend;
import com.tencent.widget.SwitchExtend.OnSwitchListener;

import unnamed.CardSwitchListener;
import unnamed.CardStateObserver;
import unnamed.LbsStateObserver;
import unnamed.SecurityFriendListObserver;
import unnamed.SettingCheckedListener;
import unnamed.SettingClickListener;

public class SecuritySettingActivity extends IphoneTitleBarActivity {
   View cardRow;
   public View guardDetailView;
   public CompoundButton guardSwitch;
   /**
    * Stays true until the first getCardSwitch2 call, so only that first read passes true to
    * app.getCardSwitch; every later read passes false.
    */
   private boolean cardSwitchFromNet;
   public CompoundButton loginAccountsSwitch;
   public View loginAccountsRow;
   public CompoundButton bindSwitch = null;
   public View passwordRow;
   /**
    * Created on demand in showProgress and set back to null in dismissProgress.
    */
   private QQProgressDialog progressDialog;
   private CardObserver cardObserver;
   public SharedPreferences prefs;
   LBSObserver lbsObserver = new LbsStateObserver(this);
   public View cardContainer;
   private QQToastNotifier toastNotifier;
   public SwitchExtend switchExtend;
   private SwitchExtend.OnSwitchListener onSwitchListener = new CardSwitchListener(this);
   /**
    * A single listener instance shared by loginAccountsSwitch, bindSwitch, guardSwitch and
    * switchExtend.
    */
   public CompoundButton.OnCheckedChangeListener checkedChangeListener = new SettingCheckedListener(this);
   private View.OnClickListener clickListener = new SettingClickListener(this);
   FriendListObserver friendListObserver;

   public SecuritySettingActivity() {
      this.friendListObserver = new SecurityFriendListObserver(this);
   }

   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(2130903340);
      this.setTitle(2131493751);
      // Set before initViews so that a getCardSwitch2 call made while building the views passes
      // true.
      this.cardSwitchFromNet = true;
      this.initViews();
      this.cardObserver = new CardStateObserver(this);
      // Observers are added only after initViews, so the views they may touch already exist.
      this.addObserver(this.cardObserver);
      this.addObserver(this.friendListObserver);
   }

   protected String setLastActivityName() {
      return this.getString(2131493751);
   }

   protected boolean onBackEvent() {
      return super.onBackEvent();
   }

   protected void onDestroy() {
      super.onDestroy();
      // Closes any progress dialog still open before the observers are detached.
      this.dismissProgress();
      if(this.cardObserver != null) {
         this.removeObserver(this.cardObserver);
      }

      // No null check is needed because the constructor always assigns this observer.
      this.removeObserver(this.friendListObserver);
      if(this.toastNotifier != null) {
         this.toastNotifier.release();
         this.toastNotifier = null;
      }

   }

   public void dismissProgress() {
      // Any Throwable from dismiss or cancel is swallowed so onDestroy can finish; in that case
      // progressDialog keeps its reference.
      try {
         if(this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog.cancel();
            this.progressDialog = null;
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   private void initViews() {
      this.cardContainer = this.findViewById(2131297426);
      this.guardDetailView = this.findViewById(2131297428);
      this.switchExtend = (SwitchExtend)this.findViewById(2131297429);
      this.guardSwitch = (CompoundButton)this.findViewById(2131297427);
      this.loginAccountsSwitch = (CompoundButton)this.findViewById(2131297424);
      this.bindSwitch = (CompoundButton)this.findViewById(2131297431);
      this.loginAccountsRow = this.findViewById(2131297425);
      this.passwordRow = this.findViewById(2131297432);
      this.prefs = PreferenceManager.getDefaultSharedPreferences(this.app.getAppContext());
      // The key is "login_accounts" followed by the account uin, so each account has its own flag,
      // and a missing key reads as true.
      boolean loginAccountsChecked = this.prefs.getBoolean("login_accounts" + this.app.getCurrentAccountUin(), true);
      this.loginAccountsSwitch.setChecked(loginAccountsChecked);
      // The listener is attached after setChecked, so setting the initial value does not trigger
      // it.
      this.loginAccountsSwitch.setOnCheckedChangeListener(this.checkedChangeListener);
      this.loginAccountsRow.setOnClickListener(this.clickListener);
      this.passwordRow.setOnClickListener(this.clickListener);
      // A bind state of 0 unchecks the switch, and any other value checks it.
      if((this.app.getBindState() == 0?0:1) != 0) {
         this.bindSwitch.setChecked(true);
      } else {
         this.bindSwitch.setChecked(false);
      }

      this.bindSwitch.setOnCheckedChangeListener(this.checkedChangeListener);
      // The key is a string resource plus the uin, defaulting to false. When it is on, the detail
      // view is shown and the card switch is filled in; when it is off, the card switch keeps its
      // layout default.
      if(this.prefs.getBoolean(this.getString(2131493221) + this.app.getCurrentAccountUin(), false)) {
         this.guardSwitch.setChecked(true);
         this.guardDetailView.setVisibility(View.VISIBLE);
         this.cardContainer.setBackgroundResource(2130837828);
         boolean cardSwitchOn;
         // A card switch value of 0 means on, so 0 gives checked and 1 gives unchecked.
         if(this.getCardSwitch2() == 0) {
            cardSwitchOn = true;
         } else {
            cardSwitchOn = false;
         }

         this.switchExtend.setChecked(cardSwitchOn);
      } else {
         this.guardSwitch.setChecked(false);
         this.cardContainer.setBackgroundResource(2130837825);
         this.guardDetailView.setVisibility(View.GONE);
      }

      // These listeners are also attached last, so the initial states above do not fire them.
      this.guardSwitch.setOnCheckedChangeListener(this.checkedChangeListener);
      this.switchExtend.setOnSwitchListener(this.onSwitchListener);
      this.switchExtend.setOnCheckedChangeListener(this.checkedChangeListener);
   }

   public void openSecurityWebPage() {
      // The app's sid and appid are appended as query parameters.
      String url = "https://portal.example:8080/forward.jsp?bid=589&sid=" + this.app.getSid() + "&currAppid=" + String.valueOf(this.app.getAppid());
      Intent intent = new Intent(this, QQBrowserActivity.class);
      intent.putExtra("uin", this.app.getCurrentAccountUin());
      intent.putExtra("hide_more_button", true);
      intent.putExtra("reqType", 1);
      intent.putExtra("title", this.getString(2131493801));
      // The url extra is added to the same intent that is started.
      this.startActivity(intent.putExtra("url", url));
   }

   public int getCardSwitch2() {
      // Logs the flag before it is cleared below.
      QLog.d("cardSwitch", "getCardSwitch() bGeCardSwitchFromNet = " + this.cardSwitchFromNet);
      int cardSwitch = this.app.getCardSwitch(this.cardSwitchFromNet);
      // Clearing the flag makes the true argument one-shot for the life of this activity.
      if(this.cardSwitchFromNet) {
         this.cardSwitchFromNet = false;
      }

      return cardSwitch;
   }

   public void showProgress(String message) {
      // The dialog is reused across calls, and each call makes it cancelable again.
      if(this.progressDialog == null) {
         this.progressDialog = new QQProgressDialog(this, this.getTitleBarHeight());
      }

      this.progressDialog.setCancelable(true);
      this.progressDialog.setMessage(message);
      this.progressDialog.show();
   }

   public void showToast(int iconType, int messageId) {
      if(this.toastNotifier == null) {
         this.toastNotifier = new QQToastNotifier(this);
      }

      // Passes the title bar height so the toast is positioned relative to it.
      this.toastNotifier.showToast(iconType, this.getTitleBarHeight(), 0, messageId);
   }

   /**
    * Uses the same mapping as getCardSwitch2: state 0 gives checked, and any other value (for
    * example 5) gives unchecked.
    */
   public void updateSwitchState(long state) {
      boolean checked = true;
      if(state != 0L) {
         checked = false;
      }

      // Acts only on a change, and detaches checkedChangeListener during setChecked so the
      // programmatic update does not reach it; onSwitchListener stays attached throughout.
      if(this.switchExtend.isChecked() != checked) {
         this.switchExtend.setOnCheckedChangeListener(null);
         this.switchExtend.setChecked(checked);
         this.switchExtend.setOnCheckedChangeListener(this.checkedChangeListener);
      }

   }
}
