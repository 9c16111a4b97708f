/*
 * Gives JavaScript a single entry point, callClientAPI, that maps a command name to a JsCommand
 * object and runs it. A call first has to pass a check on the URL of the page now shown in the
 * WebView. Commands report back through sendCallback, which builds a "javascript:" URL and loads
 * it into the same WebView. createMsg builds the JSON text such results carry. Activity, WebView
 * and app are held weakly, so any of them can read as null once collected.
 */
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
  /**
   * Weak references, so this bridge does not keep the activity, view or app alive; get() may
   * return null at any time after collection.
   */
  public WeakReference activityRef;
  public WeakReference appRef;
  public WeakReference viewRef;
  
  public PushBannerJavaInterface(Activity activity, WebView webView, AppInterface app)
  {
    this.activityRef = new WeakReference(activity);
    this.viewRef = new WeakReference(webView);
    this.appRef = new WeakReference(app);
  }
  
  @JavascriptInterface
  public int callClientAPI(String cmd, String params, String callback)
  {
    // -9526 is returned only for a null command name; a rejected page gives -9527, a failure while
    // reading the URL gives -9528, and everything else returns what dispatchCommand gives.
    int i = -9526;
    JsCommand command = null;
    if (cmd == null) {
      return i;
    }
    WebView webView = (WebView)this.viewRef.get();
    if (webView != null)
    {
      // only pages under the allowed domain may call client APIs
      try
      {
        String pageUrl = webView.getUrl();
        if ((pageUrl == null) || (!pageUrl.matches("^http://[^/?#]*\\.portal\\.example/.*"))) {
          return -9527;
        }
      }
      catch (Exception e)
      {
        return -9528;
      }
    }
    // Names are compared exactly and are case-sensitive; a name not in this chain leaves command
    // null, so nothing runs, yet the caller still receives -1.
    if (cmd.equals(CMD_WINDOW_RELOAD_PAGE)) {
      command = new ReloadPageCommand(this, cmd, params, callback);
    } else if (cmd.equals(CMD_CONTACT_QUAN)) {
      // no handler for this command
      command = null;
    } else if (cmd.equals(CMD_IM_CLIENT_INFO)) {
      command = new ClientInfoCommand(this, cmd, params, callback);
    } else if (cmd.equals(CMD_GROUP_CREATE)) {
      command = new CreateGroupCommand(this, cmd, params, callback);
    } else if (cmd.equals(CMD_GROUP_NEAR)) {
      command = new NearGroupCommand(this, cmd, params, callback);
    } else if (cmd.equals(CMD_SERVICE_EMOTION_STORE)) {
      command = new EmotionStoreCommand(this, cmd, params, callback);
    }
    return dispatchCommand(command);
  }
  
  @Override
  public boolean handleMessage(Message msg)
  {
    // Every message is reported as handled without doing anything with it.
    return true;
  }
  
  private void callJsFunction(String functionName, String argument)
  {
    // escape the argument so it stays a single JavaScript string literal
    String arg = argument == null ? null : argument.replace("\\", "\\\\").replace("'", "\\'");
    // For function "cb" and argument it's, the script is javascript:cb('it\'s').
    String script = "javascript:" + functionName + "('" + arg + "')";
    // A collected WebView (get() returning null) or a failing loadUrl is swallowed, so the
    // callback is silently dropped.
    try
    {
      ((WebView)this.viewRef.get()).loadUrl(script);
      return;
    }
    catch (Exception e) {}
  }
  
  // runs the command; the result reported back is always -1
  private int dispatchCommand(JsCommand command)
  {
    if (command != null) {
      command.execute();
    }
    return -1;
  }
  
  public void sendCallback(JsCommand command, String result)
  {
    // The JavaScript function called is whatever name the command gives back, with the result as
    // its one string argument.
    callJsFunction(command.getCallbackName(), result);
  }
  
  public static String createMsg(boolean isCallback, String cmd, int ec, JSONObject data)
    throws JSONException
  {
    // For a callback with cmd "IM.ClientInfo" and ec 0 this yields
    // {"type":"callback","cmd":"IM.ClientInfo","result":{"ec":0,"data":{...}}}; org.json drops the
    // "data" key when data is null.
    JSONObject resultJson = new JSONObject();
    resultJson.put("ec", ec);
    resultJson.put("data", data);
    
    JSONObject message = new JSONObject();
    if (isCallback) {
      message.put("type", "callback");
    } else {
      message.put("type", "event");
    }
    message.put("cmd", cmd);
    message.put("result", resultJson);
    return message.toString();
  }
}
