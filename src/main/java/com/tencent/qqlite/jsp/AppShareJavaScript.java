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
  private Context context;
  
  public AppShareJavaScript(Context paramContext)
  {
    this.context = paramContext;
  }
  
  @JavascriptInterface
  public boolean isAppInstalled(String paramString)
  {
    QLog.d("gamecenter", "<--isAppInstalled pkgName=" + paramString);
    return PackageUtil.isAppInstalled(this.context, paramString);
  }
  
  @JavascriptInterface
  public String checkAppInstalled(String paramString)
  {
    QLog.d("gamecenter", "<--checkAppInstalled pkgName=" + paramString);
    return PackageUtil.checkAppInstalled(this.context, paramString);
  }
  
  @JavascriptInterface
  public String checkAppInstalledBatch(String paramString)
  {
    QLog.d("gamecenter", "<--checkAppInstalledBatch arrayStr=" + paramString);
    return PackageUtil.checkAppInstalledBatch(this.context, paramString);
  }
  
  @JavascriptInterface
  public String isAppInstalledBatch(String paramString)
  {
    QLog.d("gamecenter", "<--isAppInstalledBatch arrayStr=" + paramString);
    return PackageUtil.isAppInstalledBatch(this.context, paramString);
  }
  
  @JavascriptInterface
  public boolean startAppWithPkgName(String paramString)
  {
    QLog.d("gamecenter", "<--startAppWithPkgName pkgName=" + paramString);
    return PackageUtil.startAppWithPkgName(this.context, paramString, null);
  }
  
  @JavascriptInterface
  public boolean startAppWithPkgNameAndOpenId(String paramString1, String paramString2)
  {
    QLog.d("gamecenter", "<--startAppWithPkgNameAndOpenId pkgName=" + paramString1 + ",openid=" + paramString2);
    return PackageUtil.startAppWithPkgName(this.context, paramString1, paramString2);
  }
  
  @JavascriptInterface
  public String getOpenidBatch(String paramString)
  {
    String str = "";
    if ((this.context instanceof QQBrowserActivity))
    {
      str = ((QQBrowserActivity)this.context).getOpenidBatch(paramString);
      QLog.d("gamecenter", "<--getOpenidBatch result=" + str);
    }
    return str;
  }
}
