/*
 * Hosts the device-lock web page inside the parent browser activity and records how device
 * verification ended. The JS interface registered in onCreate calls back into onVerifyState,
 * startVerify, onSetMobile and onSkipVerify. Each of these stores the uin, mobile mask, skey and a
 * result state in fields, which finishWithResult later copies into the result intent if the caller
 * asked for one. startVerify passes the skey to the equipment-lock verifier along with a login
 * observer, and shows a progress dialog while it runs. A verify code found in an incoming SMS is
 * pushed into the page, and onDestroy unregisters the SMS observer and clears static WebView
 * callbacks through reflection.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.tencent.mobileqq.app.utils.SMSBodyObserver;
import com.tencent.mobileqq.app.utils.SmsContent;
import com.tencent.mobileqq.equipmentlock.EquipLockJsInterface;
import com.tencent.mobileqq.equipmentlock.EquipLockWebOperator;
import com.tencent.mobileqq.equipmentlock.EquipmentLockImpl;
import com.tencent.mobileqq.util.Utils;
import com.tencent.qqlite.activity.QQBrowserActivity;
import com.tencent.qqlite.widget.QQProgressDialog;
import com.tencent.qphone.base.util.QLog;

import java.lang.reflect.Field;
import java.util.ArrayList;

import mqq.manager.WtloginManager;
import mqq.observer.WtloginObserver;

import unnamed.WtloginCallback;

public class EquipLockWebActivity
  extends QQBrowserActivity
  implements SMSBodyObserver, EquipLockWebOperator
{
  /**
   * Reflective handle to a static field of the framework's BrowserFrame, resolved in the static
   * initializer; it stays null when that class or field is absent on the running platform.
   */
  private static Field sConfigCallback;
  /**
   * Handle to ViewRoot's static callback list; when it is null, onDestroy skips the list-removal
   * step.
   */
  private static Field sViewRootConfigCallbacks;
  EquipLockJsInterface jsInterface;
  /**
   * Read from the launching intent; when it is false, finishWithResult sets no result at all.
   */
  boolean needResult;
  QQProgressDialog progressDialog;
  String resultMobileMask;
  /**
   * Result code sent back: 1 on skip and initially, 2 once verification starts, 3 on set-mobile,
   * or whatever getResultState maps the page's state string to.
   */
  int resultState;
  String resultUin;
  boolean isSubAccount;
  String subAccountUin;
  String resultSkey;
  public boolean setMobile;
  SmsContent smsContent;
  String tag;
  public boolean verifyStarted;
  WtloginManager wtloginManager;
  WtloginObserver wtloginCallback;

  public EquipLockWebActivity()
  {
    this.jsInterface = new EquipLockJsInterface(this, this);
    this.wtloginManager = null;
    this.wtloginCallback = new WtloginCallback(this);
    this.resultState = 1;
    this.setMobile = false;
    this.verifyStarted = false;
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The page drives the verify callbacks below through the JS interface registered under the
    // name EquipLockManager.
    this.appHandlers.registerHandler(this.jsInterface, "EquipLockManager");
    this.wtloginManager = ((WtloginManager)this.appRuntime.getManager(1));
    readIntent();
  }

  private void readIntent()
  {
    Intent intent = getIntent();
    this.tag = intent.getStringExtra("tag");
    this.needResult = intent.getBooleanExtra("needResult", false);
    this.isSubAccount = intent.getBooleanExtra("isSubaccount", false);
    if (this.isSubAccount) {
      this.subAccountUin = intent.getStringExtra("subAccountUin");
    }
    // The SMS observer stays registered until onDestroy, so fillVerifyCode can run for the whole
    // life of the page.
    this.smsContent = new SmsContent(null);
    this.smsContent.register(this, this);
  }

  @Override
  public void onVerifyState(String uin, String mobileMask, String state, String skeyValue)
  {
    this.resultUin = uin;
    this.resultMobileMask = mobileMask;
    this.resultSkey = skeyValue;
    // This only records the state; the page stays open until finishWithResult is called.
    this.resultState = EquipLockJsInterface.getResultState(state);
  }

  @Override
  public void startVerify(String uin, String mobileMask, String skeyValue)
  {
    byte[] skeyBytes = null;
    this.resultState = 2;
    this.resultUin = uin;
    this.resultMobileMask = mobileMask;
    this.resultSkey = skeyValue;
    showProgress();
    // A null skey becomes a null byte array; any other skey is encoded with the platform default
    // charset.
    if (skeyValue != null) {
      skeyBytes = skeyValue.getBytes();
    }
    this.verifyStarted = true;
    // The uin sent is the runtime's current uin; the uin argument is only recorded for the result.
    int verifyResult = EquipmentLockImpl.getInstance().verifyDevice(this.appRuntime, this.appRuntime.getCurrentUin(), null, skeyBytes, this.wtloginCallback);
    // A negative return means verification did not start, so the page closes with a non-canceled
    // result that still carries state 2.
    if (verifyResult < 0)
    {
      dismissProgress();
      finishWithResult(false);
    }
  }

  @Override
  public void onSetMobile(String uin, String mobileMask, String skeyValue)
  {
    this.resultState = 3;
    this.resultUin = uin;
    this.resultMobileMask = mobileMask;
    this.resultSkey = skeyValue;
    finishWithResult(false);
  }

  @Override
  public void onSkipVerify(String uin, String mobileMask, String skeyValue)
  {
    this.resultState = 1;
    this.resultUin = uin;
    this.resultMobileMask = mobileMask;
    this.resultSkey = skeyValue;
    finishWithResult(false);
  }

  @Override
  public void finishWithResult(boolean canceled)
  {
    if (this.needResult)
    {
      Intent intent = new Intent();
      intent.putExtra("resultMobileMask", this.resultMobileMask);
      intent.putExtra("resultUin", this.resultUin);
      intent.putExtra("resultSppkey", this.resultSkey);
      intent.putExtra("resultState", this.resultState);
      // resultSetMobile is added only for state 2; after onSetMobile, for example, the state is 3
      // and the extra is left out.
      if (this.resultState == 2) {
        intent.putExtra("resultSetMobile", this.setMobile);
      }
      // Result code 0 is Activity.RESULT_CANCELED and -1 is RESULT_OK.
      if (canceled) {
        setResult(0, intent);
      }
      else {
        setResult(-1, intent);
      }
    }
    if (QLog.isColorLevel()) {
      QLog.d("QQBrowser", 2, "close Web");
    }
    dismissProgress();
    finish();
  }

  // Once verification has started, back is left to the default handling.
  @Override
  protected boolean onBackEvent()
  {
    // Before verification starts, back reports a canceled result (code 0) and closes the page.
    if (!this.verifyStarted)
    {
      finishWithResult(true);
      return false;
    }
    return true;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (this.smsContent != null)
    {
      this.smsContent.unregister();
      this.smsContent = null;
    }
    // Clear the static WebView config callbacks so they no longer reference this activity.
    try
    {
      if (QLog.isColorLevel()) {
        QLog.d("QQBrowser", 2, "recycle,sConfigCallback:" + sConfigCallback + " _s:" + sViewRootConfigCallbacks);
      }
      Object configCallback = null;
      if (sConfigCallback != null)
      {
        // The old callback is read before the field is cleared, so the same object can then be
        // removed from the ViewRoot list.
        configCallback = sConfigCallback.get(null);
        if (QLog.isColorLevel()) {
          QLog.d("QQBrowser", 2, "recycle,get ojbCallback:" + configCallback);
        }
        sConfigCallback.set(null, null);
        if (QLog.isColorLevel()) {
          QLog.d("QQBrowser", 2, "recycle,set sConfigCallback null");
        }
      }
      if (sViewRootConfigCallbacks != null)
      {
        Object viewRootCallbacks = sViewRootConfigCallbacks.get(null);
        if (viewRootCallbacks == null)
        {
          if (QLog.isColorLevel()) {
            QLog.d("QQBrowser", 2, "recycle,objCallback_s is null");
          }
        }
        else
        {
          // This cast expects the field to hold an ArrayList; any other type throws
          // ClassCastException, which the catch below logs.
          ArrayList callbackList = (ArrayList)viewRootCallbacks;
          if (QLog.isColorLevel()) {
            QLog.d("QQBrowser", 2, "recycle,list :" + callbackList);
          }
          callbackList.remove(configCallback);
          if (QLog.isColorLevel()) {
            QLog.d("QQBrowser", 2, "recycle,list remove objCallback");
          }
        }
      }
    }
    catch (Exception e)
    {
      // Reflection failures are only logged, so destroy still completes.
      QLog.d("QQBrowser", 2, "exception :" + e);
    }
  }

  private void showProgress()
  {
    try
    {
      // The dialog is built once and reused; it is not user-cancelable, so only dismissProgress or
      // finishWithResult hides it.
      if (this.progressDialog == null)
      {
        this.progressDialog = new QQProgressDialog(getActivityContext(), getDialogStyle());
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(2131493978);
      }
    }
    catch (Throwable t)
    {
      t.printStackTrace();
    }
    if (!this.progressDialog.isShowing()) {
      this.progressDialog.show();
    }
  }

  public final void dismissProgress()
  {
    // Does nothing when the dialog was never created or is already hidden.
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.progressDialog.cancel();
    }
  }

  // Pushes the verify code found in an incoming SMS into the web page.
  @Override
  public void fillVerifyCode(String sender, String body)
  {
    // The code is quoted into a javascript: URL that calls the page's _pushInputVcode; nothing is
    // sent for a null or empty code or when there is no WebView.
    String verifyCode = Utils.filterEquipLockVerifyCode(sender, body);
    if ((verifyCode != null) && (verifyCode.length() > 0) && (this.webView != null))
    {
      this.webView.loadUrl("javascript:_pushInputVcode(\"" + verifyCode + "\")");
    }
  }

  @Override
  protected void setCookies(String uin, String skeyValue)
  {
    // The skey is also kept in the inherited field before the cookies are written.
    this.skey = skeyValue;
    CookieSyncManager.createInstance(this.webView.getContext());
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    String domain = Uri.parse(this.url).getHost();
    // Cookies are set on the last two labels of the host.
    String[] hostLabels = domain.split("\\.");
    // For example, host a.example.com splits into [a, example, com] and gives domain example.com;
    // a single-label host is kept whole.
    if (hostLabels.length >= 2) {
      domain = hostLabels[(hostLabels.length - 2)] + "." + hostLabels[(hostLabels.length - 1)];
    }
    // A sub-account's cookies carry the sub-account uin instead of the uin argument.
    if (this.isSubAccount)
    {
      uin = this.subAccountUin;
    }
    // The uin is left-padded with zeros to ten digits.
    if (uin.length() < 10)
    {
      StringBuilder padding = new StringBuilder();
      // For example, uin 12345 gets five zeros and becomes 0000012345; a uin of ten or more digits
      // is left unchanged.
      for (int i = uin.length(); i < 10; i++) {
        padding.append("0");
      }
      uin = padding.append(uin).toString();
    }
    if (QLog.isColorLevel()) {
      QLog.d("QQBrowser", 2, "cookieUin=" + uin);
    }
    // The uin cookie is the padded uin prefixed with o; both cookies share the trimmed domain and
    // the root path.
    cookieManager.setCookie(this.url, String.format("uin=o%1$s; domain=%2$s; path=/", new Object[] { uin, domain }));
    cookieManager.setCookie(this.url, String.format("skey=%1$s; domain=%2$s; path=/", new Object[] { skeyValue, domain }));
    // Flushes the cookie store; createInstance above must run before this getInstance call.
    CookieSyncManager.getInstance().sync();
  }

  // Reflective handles to the static WebView config callbacks, cleared in onDestroy.
  static
  {
    try
    {
      // If this lookup throws, the second lookup is never tried and both fields stay null; the
      // empty catch swallows every such failure.
      sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
      sConfigCallback.setAccessible(true);
      if (QLog.isColorLevel()) {
        QLog.d("QQBrowser", 2, "recycle, sConfigCallback:" + sConfigCallback);
      }
      sViewRootConfigCallbacks = Class.forName("android.view.ViewRoot").getDeclaredField("sConfigCallbacks");
      sViewRootConfigCallbacks.setAccessible(true);
      if (QLog.isColorLevel()) {
        QLog.d("QQBrowser", 2, "recycle, sConfigCallback_s:" + sViewRootConfigCallbacks);
      }
    }
    catch (Exception e) {}
  }
}
