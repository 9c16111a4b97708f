package com.tencent.qqlite.jsp;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.JavascriptInterface;

import com.tencent.common.app.AppInterface;
import com.tencent.qqlite.app.JavaScriptInterface;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ClientInfoCommand;
import unnamed.CreateGroupCommand;
import unnamed.EmotionStoreCommand;
import unnamed.JsCommand;
import unnamed.NearGroupCommand;
import unnamed.ReloadPageCommand;

public class PushBannerJavaInterface
  implements Handler.Callback, JavaScriptInterface
{
  private static final String CMD_CONTACT_QUAN = "Contact.Quan";
  private static final String CMD_GROUP_CREATE = "Group.Create";
  private static final String CMD_GROUP_NEAR = "Group.Near";
  private static final String CMD_IM_CLIENT_INFO = "IM.ClientInfo";
  private static final String CMD_SERVICE_EMOTION_STORE = "Service.EmotionStore";
  private static final String CMD_WINDOW_RELOAD_PAGE = "Window.ReloadPage";
  public static final String JS_NAME = "external";
  public WeakReference activityRef;
  public WeakReference appRef;
  public WeakReference viewRef;
  
  public PushBannerJavaInterface(Activity paramActivity, WebView paramWebView, AppInterface paramAppInterface)
  {
    this.activityRef = new WeakReference(paramActivity);
    this.viewRef = new WeakReference(paramWebView);
    this.appRef = new WeakReference(paramAppInterface);
  }
  
  @JavascriptInterface
  public int callClientAPI(String paramString1, String paramString2, String paramString3)
  {
    int i = -9526;
    JsCommand localJsCommand = null;
    if (paramString1 == null) {
      return i;
    }
    WebView localWebView = (WebView)this.viewRef.get();
    if (localWebView != null)
    {
      // only pages under the allowed domain may call client APIs
      try
      {
        String str = localWebView.getUrl();
        if ((str == null) || (!str.matches("^http://[^/?#]*\\.portal\\.example/.*"))) {
          return -9527;
        }
      }
      catch (Exception localException)
      {
        return -9528;
      }
    }
    if (paramString1.equals(CMD_WINDOW_RELOAD_PAGE)) {
      localJsCommand = new ReloadPageCommand(this, paramString1, paramString2, paramString3);
    } else if (paramString1.equals(CMD_CONTACT_QUAN)) {
      // no handler for this command
      localJsCommand = null;
    } else if (paramString1.equals(CMD_IM_CLIENT_INFO)) {
      localJsCommand = new ClientInfoCommand(this, paramString1, paramString2, paramString3);
    } else if (paramString1.equals(CMD_GROUP_CREATE)) {
      localJsCommand = new CreateGroupCommand(this, paramString1, paramString2, paramString3);
    } else if (paramString1.equals(CMD_GROUP_NEAR)) {
      localJsCommand = new NearGroupCommand(this, paramString1, paramString2, paramString3);
    } else if (paramString1.equals(CMD_SERVICE_EMOTION_STORE)) {
      localJsCommand = new EmotionStoreCommand(this, paramString1, paramString2, paramString3);
    }
    return dispatchCommand(localJsCommand);
  }
  
  @Override
  public boolean handleMessage(Message paramMessage)
  {
    return true;
  }
  
  private void callJsFunction(String paramString1, String paramString2)
  {
    // escape the argument so it stays a single JavaScript string literal
    String arg = paramString2 == null ? null : paramString2.replace("\\", "\\\\").replace("'", "\\'");
    String str = "javascript:" + paramString1 + "('" + arg + "')";
    try
    {
      ((WebView)this.viewRef.get()).loadUrl(str);
      return;
    }
    catch (Exception localException) {}
  }
  
  // runs the command; the result reported back is always -1
  private int dispatchCommand(JsCommand paramJsCommand)
  {
    if (paramJsCommand != null) {
      paramJsCommand.execute();
    }
    return -1;
  }
  
  public void sendCallback(JsCommand paramJsCommand, String paramString)
  {
    callJsFunction(paramJsCommand.getCallbackName(), paramString);
  }
  
  public static String createMsg(boolean paramBoolean, String paramString, int paramInt, JSONObject paramJSONObject)
    throws JSONException
  {
    JSONObject localJSONObject1 = new JSONObject();
    localJSONObject1.put("ec", paramInt);
    localJSONObject1.put("data", paramJSONObject);
    
    JSONObject localJSONObject2 = new JSONObject();
    if (paramBoolean) {
      localJSONObject2.put("type", "callback");
    } else {
      localJSONObject2.put("type", "event");
    }
    localJSONObject2.put("cmd", paramString);
    localJSONObject2.put("result", localJSONObject1);
    return localJSONObject2.toString();
  }
}
