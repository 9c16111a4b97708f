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

/**
 * Web page for the equipment-lock flow. When the caller sets "needResult", the uin, mobile mask,
 * skey and state recorded by the callbacks below go back as the activity result.
 */
public class EquipLockWebActivity
  extends QQBrowserActivity
  implements SMSBodyObserver, EquipLockWebOperator
{
  private static Field sConfigCallback;
  private static Field sViewRootConfigCallbacks;
  EquipLockJsInterface jsInterface;
  boolean needResult;
  QQProgressDialog progressDialog;
  String resultMobileMask;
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
    // State 1 is also what onSkipVerify sets, so closing before any callback reports state 1.
    this.resultState = 1;
    this.setMobile = false;
    this.verifyStarted = false;
  }

  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // The page's script reaches jsInterface under the name "EquipLockManager".
    this.appHandlers.registerHandler(this.jsInterface, "EquipLockManager");
    this.wtloginManager = ((WtloginManager)this.appRuntime.getManager(1));
    readIntent();
  }

  private void readIntent()
  {
    Intent localIntent = getIntent();
    this.tag = localIntent.getStringExtra("tag");
    this.needResult = localIntent.getBooleanExtra("needResult", false);
    this.isSubAccount = localIntent.getBooleanExtra("isSubaccount", false);
    if (this.isSubAccount) {
      this.subAccountUin = localIntent.getStringExtra("subAccountUin");
    }
    this.smsContent = new SmsContent(null);
    // This registration is undone in onDestroy. SMS bodies reach fillVerifyCode through it.
    this.smsContent.register(this, this);
  }

  @Override
  public void onVerifyState(String paramString1, String paramString2, String paramString3, String paramString4)
  {
    this.resultUin = paramString1;
    this.resultMobileMask = paramString2;
    this.resultSkey = paramString4;
    this.resultState = EquipLockJsInterface.getResultState(paramString3);
  }

  @Override
  public void startVerify(String paramString1, String paramString2, String paramString3)
  {
    byte[] arrayOfByte = null;
    this.resultState = 2;
    this.resultUin = paramString1;
    this.resultMobileMask = paramString2;
    this.resultSkey = paramString3;
    showProgress();
    // A null skey passes a null byte array to verifyDevice. Otherwise the bytes use the platform
    // default charset.
    if (paramString3 != null) {
      arrayOfByte = paramString3.getBytes();
    }
    // This is set before verifyDevice runs, so from here on onBackEvent no longer finishes the
    // activity itself.
    this.verifyStarted = true;
    int i = EquipmentLockImpl.getInstance().verifyDevice(this.appRuntime, this.appRuntime.getCurrentUin(), null, arrayOfByte, this.wtloginCallback);
    // A negative return means the verify call failed. The page closes with state 2 still set and
    // RESULT_OK, because finishWithResult gets false.
    if (i < 0)
    {
      dismissProgress();
      finishWithResult(false);
    }
  }

  @Override
  public void onSetMobile(String paramString1, String paramString2, String paramString3)
  {
    this.resultState = 3;
    this.resultUin = paramString1;
    this.resultMobileMask = paramString2;
    this.resultSkey = paramString3;
    finishWithResult(false);
  }

  @Override
  public void onSkipVerify(String paramString1, String paramString2, String paramString3)
  {
    this.resultState = 1;
    this.resultUin = paramString1;
    this.resultMobileMask = paramString2;
    this.resultSkey = paramString3;
    finishWithResult(false);
  }

  /**
   * true gives RESULT_CANCELED (0) and false gives RESULT_OK (-1). Only onBackEvent passes true.
   * Without needResult no result is set at all.
   */
  @Override
  public void finishWithResult(boolean paramBoolean)
  {
    if (this.needResult)
    {
      Intent localIntent = new Intent();
      localIntent.putExtra("resultMobileMask", this.resultMobileMask);
      localIntent.putExtra("resultUin", this.resultUin);
      localIntent.putExtra("resultSppkey", this.resultSkey);
      localIntent.putExtra("resultState", this.resultState);
      // Only state 2 (verify started) carries the setMobile flag.
      if (this.resultState == 2) {
        localIntent.putExtra("resultSetMobile", this.setMobile);
      }
      if (paramBoolean) {
        setResult(0, localIntent);
      }
      else {
        setResult(-1, localIntent);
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
      Object localObject1 = null;
      if (sConfigCallback != null)
      {
        // The old value is kept so the same object can be removed from the ViewRoot list. If
        // sConfigCallback is null this stays null, and remove(null) drops the first null entry, if
        // there is one.
        localObject1 = sConfigCallback.get(null);
        if (QLog.isColorLevel()) {
          QLog.d("QQBrowser", 2, "recycle,get ojbCallback:" + localObject1);
        }
        sConfigCallback.set(null, null);
        if (QLog.isColorLevel()) {
          QLog.d("QQBrowser", 2, "recycle,set sConfigCallback null");
        }
      }
      if (sViewRootConfigCallbacks != null)
      {
        Object localObject2 = sViewRootConfigCallbacks.get(null);
        if (localObject2 == null)
        {
          if (QLog.isColorLevel()) {
            QLog.d("QQBrowser", 2, "recycle,objCallback_s is null");
          }
        }
        else
        {
          ArrayList localArrayList = (ArrayList)localObject2;
          if (QLog.isColorLevel()) {
            QLog.d("QQBrowser", 2, "recycle,list :" + localArrayList);
          }
          localArrayList.remove(localObject1);
          if (QLog.isColorLevel()) {
            QLog.d("QQBrowser", 2, "recycle,list remove objCallback");
          }
        }
      }
    }
    catch (Exception localException)
    {
      QLog.d("QQBrowser", 2, "exception :" + localException);
    }
  }

  private void showProgress()
  {
    try
    {
      // The dialog is built once and reused on later calls.
      if (this.progressDialog == null)
      {
        this.progressDialog = new QQProgressDialog(getActivityContext(), getDialogStyle());
        this.progressDialog.setCancelable(false);
        this.progressDialog.setMessage(2131493978);
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
    if (!this.progressDialog.isShowing()) {
      this.progressDialog.show();
    }
  }

  public final void dismissProgress()
  {
    if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
      this.progressDialog.cancel();
    }
  }

  // Pushes the verify code found in an incoming SMS into the web page.
  @Override
  public void fillVerifyCode(String paramString1, String paramString2)
  {
    String str = Utils.filterEquipLockVerifyCode(paramString1, paramString2);
    // Nothing is pushed when the filter finds no code or the WebView is gone.
    if ((str != null) && (str.length() > 0) && (this.webView != null))
    {
      paramString1 = "javascript:_pushInputVcode(\"" + str + "\")";
      this.webView.loadUrl(paramString1);
    }
  }

  @Override
  protected void setCookies(String paramString, String paramObject)
  {
    this.skey = paramObject;
    CookieSyncManager.createInstance(this.webView.getContext());
    CookieManager localCookieManager = CookieManager.getInstance();
    localCookieManager.setAcceptCookie(true);
    String str = Uri.parse(this.url).getHost();
    // Cookies are set on the last two labels of the host.
    String[] arrayOfString = str.split("\\.");
    if (arrayOfString.length >= 2) {
      str = arrayOfString[(arrayOfString.length - 2)] + "." + arrayOfString[(arrayOfString.length - 1)];
    }
    // The uin is left-padded with zeros to ten digits.
    if (paramString.length() < 10)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      for (int i = paramString.length(); i < 10; i++) {
        localStringBuilder.append("0");
      }
      paramString = localStringBuilder.append(paramString).toString();
    }
    if (this.isSubAccount)
    {
      paramString = this.subAccountUin;
    }
    if (QLog.isColorLevel()) {
      QLog.d("QQBrowser", 2, "cookieUin=" + paramString);
    }
    // The cookie value gets an "o" prefix, e.g. "uin=o0000012345".
    localCookieManager.setCookie(this.url, String.format("uin=o%1$s; domain=%2$s; path=/", new Object[] { paramString, str }));
    localCookieManager.setCookie(this.url, String.format("skey=%1$s; domain=%2$s; path=/", new Object[] { paramObject, str }));
    CookieSyncManager.getInstance().sync();
  }

  // Reflective handles to the static WebView config callbacks, cleared in onDestroy.
  static
  {
    // If either class or field is not found, the exception is swallowed and the field stays null.
    // A failure on the first lookup also skips the second. onDestroy checks both fields for null.
    try
    {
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
    catch (Exception localException) {}
  }
}
