/*
 * Span over the appended reply text that forwards taps to the chat activity's menu listener when
 * hosted in ChatActivity.
 */
package com.tencent.qqlite.chat;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.tencent.qqlite.activity.ChatActivity;

class ReplyURLSpan extends URLSpan
{
  boolean highlighted = false;

  public ReplyURLSpan(String text, boolean highlight)
  {
    super(text);
    this.highlighted = highlight;
  }

  @Override
  public void onClick(View widget)
  {
    if ((widget.getContext() instanceof ChatActivity))
      ((ChatActivity)widget.getContext()).menuClickListener.onClick(widget);
    // Clearing the flag and invalidating repaints the text grey, so the highlight shows only until
    // the first tap.
    this.highlighted = false;
    widget.invalidate();
  }

  @Override
  public void updateDrawState(TextPaint ds)
  {
    if (this.highlighted)
      ds.setColor(ChatUtils.linkColor);
    else
      ds.setColor(-7829368);
  }
}
