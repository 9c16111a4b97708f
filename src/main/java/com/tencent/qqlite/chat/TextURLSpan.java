/*
 * Span over a URL found in chat text that paints in the shared link colour. On tap it opens the
 * public-account browser with the user and public-account uins when the chat type was 1008, and
 * otherwise the general browser wrapper.
 */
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

  public TextURLSpan(String url, int chatType, String userUin, String publicUin)
  {
    super(url);
    // The flag is fixed when the span is built, so a later change of chat type does not affect
    // spans already on the text.
    this.openInPublicAccount = (chatType == 1008);
    this.uin = userUin;
    this.pubUin = publicUin;
  }

  @Override
  public void onClick(View widget)
  {
    QLog.d("ChatUtils", "TextURLSpan");
    Context context = widget.getContext();
    if (this.openInPublicAccount)
    {
      Intent intent = new Intent(context, PublicAccountBrowser.class);
      intent.putExtra("uin", this.uin);
      intent.putExtra("url", getURL());
      intent.putExtra("assignBackText", context.getResources().getString(2131493262));
      intent.putExtra("puin", this.pubUin);
      context.startActivity(intent);
    }
    else
    {
      new MttBrowerWrapper(widget.getContext()).openUrl(widget.getContext(), getURL(), true, true, true, false);
    }
  }

  @Override
  public void updateDrawState(TextPaint ds)
  {
    ds.setColor(ChatUtils.linkColor);
  }
}
