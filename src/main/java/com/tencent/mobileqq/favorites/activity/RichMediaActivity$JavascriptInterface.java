/*
 * Handles calls from the rich-media page's JavaScript: openImage shows a tapped picture in the
 * image previewer, and onLinkClick opens a tapped link in the internal browser.
 */
package com.tencent.mobileqq.favorites.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.webkit.JavascriptInterface;

import com.tencent.qqlite.activity.ImagePreviewActivity;
import com.tencent.qqlite.activity.QQBrowserDelegationActivity;
import com.tencent.mobileqq.jsbridge.JsBridge;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.activity.ImagePreviewActivity$Utils;

public class RichMediaActivity$JavascriptInterface extends JsBridge.JsHandler
{
  final RichMediaActivity activity;
  private Context context;

  public RichMediaActivity$JavascriptInterface(RichMediaActivity activity, Context context)
  {
    this.activity = activity;
    this.context = context;
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void openImage(String imgUrl)
  {
    QLog.d("Favorites", 4,
      new StringBuilder().append("RichMediaActivity#JavascriptInterface#openImage#").append(imgUrl).toString());

    // A zero-size rectangle at the screen centre, moved by half the web view's on-screen offset,
    // gives the previewer its starting bounds.
    Rect bounds = new Rect(this.activity.getResources().getDisplayMetrics().widthPixels / 2, this.activity.getResources().getDisplayMetrics().heightPixels / 2, this.activity.getResources().getDisplayMetrics().widthPixels / 2, this.activity.getResources().getDisplayMetrics().heightPixels / 2);

    Rect rect = ImagePreviewActivity$Utils.getViewRect(this.activity.webView);
    bounds.offset(rect.left / 2, rect.top / 2);

    if (imgUrl.startsWith("file://"))
      imgUrl = imgUrl.substring("file://".length());
    Intent intent = ImagePreviewer.prepareIntent(((RichMediaActivity)this.activity).app, this.activity, imgUrl, this.activity.recordId, bounds);

    this.context.startActivity(intent);
  }

  @SuppressWarnings("unused")
  @JavascriptInterface
  public void onLinkClick(String url)
  {
    QLog.d("Favorites", 4, "RichMediaActivity:onLinkClick:" + url);

    Intent intent = new Intent(this.context, QQBrowserDelegationActivity.class);
    intent.putExtra("param_force_internal_browser", true);

    intent.putExtra("injectrecommend", false);
    intent.putExtra("url", url);
    this.activity.startActivity(intent);
  }
}
