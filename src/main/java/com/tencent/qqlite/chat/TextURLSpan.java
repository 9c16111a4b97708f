package com.tencent.qqlite.chat;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.tencent.extension.pubaccount.PublicAccountBrowser;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.mtt.MttBrowerWrapper;

class TextURLSpan extends URLSpan
{
  private boolean openInPublicAccount = true;
  private String pubUin;
  private String uin;

  /**
   * Opens in the public-account browser only when the int argument equals 1008. Otherwise the link
   * goes through MttBrowerWrapper.
   */
  public TextURLSpan(String paramString1, int paramInt, String paramString2, String paramString3)
  {
    super(paramString1);
    this.openInPublicAccount = (paramInt == 1008);
    this.uin = paramString2;
    this.pubUin = paramString3;
  }

  @Override
  public void onClick(View paramView)
  {
    QLog.d("ChatUtils", "TextURLSpan");
    Context localContext = paramView.getContext();
    if (this.openInPublicAccount)
    {
      // The browser receives both the uin and the public-account uin, plus the back-button text
      // and the link.
      Intent localIntent = new Intent(localContext, PublicAccountBrowser.class);
      localIntent.putExtra("uin", this.uin);
      localIntent.putExtra("url", getURL());
      localIntent.putExtra("assignBackText", localContext.getResources().getString(2131493262));
      localIntent.putExtra("puin", this.pubUin);
      localContext.startActivity(localIntent);
    }
    else
    {
      new MttBrowerWrapper(paramView.getContext()).openUrl(paramView.getContext(), getURL(), true, true, true, false);
    }
  }

  @Override
  public void updateDrawState(TextPaint paramTextPaint)
  {
    paramTextPaint.setColor(ChatUtils.linkColor);
  }
}
