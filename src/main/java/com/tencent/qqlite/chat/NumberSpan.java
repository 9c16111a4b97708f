/*
 * Clickable span over a detected number that paints in the shared link colour and opens the
 * number's action sheet on tap.
 */
package com.tencent.qqlite.chat;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.tencent.qphone.base.util.QLog;

class NumberSpan extends URLSpan
{
  public NumberSpan(String number)
  {
    super(number);
  }

  @Override
  public void onClick(View widget)
  {
    QLog.d("ChatUtils", "NumberSpan");
    ChatUtils.showDialog(widget.getContext(), getURL());
  }

  @Override
  public void updateDrawState(TextPaint ds)
  {
    ds.setColor(ChatUtils.linkColor);
  }
}
