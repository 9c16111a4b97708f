package com.tencent.qqlite.chat;

import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

import com.tencent.qqlite.activity.ChatActivity;

/**
 * Marks the appended no-reply suffix. It is drawn in the link color only while highlighted.
 */
class ReplyURLSpan extends URLSpan
{
  boolean highlighted = false;

  public ReplyURLSpan(String paramString, boolean paramBoolean)
  {
    super(paramString);
    this.highlighted = paramBoolean;
  }

  @Override
  public void onClick(View paramView)
  {
    // Only a ChatActivity context forwards the click. The highlight is cleared in every case.
    if ((paramView.getContext() instanceof ChatActivity))
      ((ChatActivity)paramView.getContext()).menuClickListener.onClick(paramView);
    this.highlighted = false;
    // Redraw so the cleared highlight takes effect.
    paramView.invalidate();
  }

  @Override
  public void updateDrawState(TextPaint paramTextPaint)
  {
    if (this.highlighted)
      paramTextPaint.setColor(ChatUtils.linkColor);
    else
      paramTextPaint.setColor(-7829368);
  }
}
