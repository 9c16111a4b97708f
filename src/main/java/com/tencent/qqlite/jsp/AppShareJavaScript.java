/*
 * Exposes package checks and app launching to JavaScript in a web page, passing each call to
 * PackageUtil with the stored context after logging it under the "gamecenter" tag. getOpenidBatch
 * only produces a result when the context is a QQBrowserActivity.
 */
package com.tencent.qqlite.jsp;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.activity.QQBrowserActivity;
import com.tencent.qqlite.app.JavaScriptInterface;
import com.tencent.qqlite.utils.PackageUtil;

public class AppShareJavaScript
  implements JavaScriptInterface
{
  /**
   * Context given to every PackageUtil call, and checked by getOpenidBatch to decide whether it
   * can ask the browser activity for open ids.
   */
  private Context context;
  
  public AppShareJavaScript(Context ctx)
  {
    this.context = ctx;
  }
  
  @JavascriptInterface
  public boolean isAppInstalled(String pkgName)
  {
    QLog.d("gamecenter", "<--isAppInstalled pkgName=" + pkgName);
    return PackageUtil.isAppInstalled(this.context, pkgName);
  }
  
  @JavascriptInterface
  public String checkAppInstalled(String pkgName)
  {
    QLog.d("gamecenter", "<--checkAppInstalled pkgName=" + pkgName);
    return PackageUtil.checkAppInstalled(this.context, pkgName);
  }
  
  @JavascriptInterface
  public String checkAppInstalledBatch(String arrayStr)
  {
    QLog.d("gamecenter", "<--checkAppInstalledBatch arrayStr=" + arrayStr);
    return PackageUtil.checkAppInstalledBatch(this.context, arrayStr);
  }
  
  @JavascriptInterface
  public String isAppInstalledBatch(String arrayStr)
  {
    QLog.d("gamecenter", "<--isAppInstalledBatch arrayStr=" + arrayStr);
    return PackageUtil.isAppInstalledBatch(this.context, arrayStr);
  }
  
  @JavascriptInterface
  public boolean startAppWithPkgName(String pkgName)
  {
    QLog.d("gamecenter", "<--startAppWithPkgName pkgName=" + pkgName);
    // A null open id is passed, so this is the same launch as startAppWithPkgNameAndOpenId without
    // an open id.
    return PackageUtil.startAppWithPkgName(this.context, pkgName, null);
  }
  
  @JavascriptInterface
  public boolean startAppWithPkgNameAndOpenId(String pkgName, String openId)
  {
    QLog.d("gamecenter", "<--startAppWithPkgNameAndOpenId pkgName=" + pkgName + ",openid=" + openId);
    return PackageUtil.startAppWithPkgName(this.context, pkgName, openId);
  }
  
  @JavascriptInterface
  public String getOpenidBatch(String appIds)
  {
    String openIds = "";
    // Any other kind of context returns the empty string set above, and nothing is logged.
    if ((this.context instanceof QQBrowserActivity))
    {
      openIds = ((QQBrowserActivity)this.context).getOpenidBatch(appIds);
      QLog.d("gamecenter", "<--getOpenidBatch result=" + openIds);
    }
    return openIds;
  }
}
