/*
 * List view for the chat screen that paints an optional bubble animation view over its rows after
 * each normal draw. The animation view is not a real child; it is advanced one frame and drawn by
 * hand on every onDraw.
 */
package com.tencent.qqlite.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.widget.XListView;

public class ChatXListView extends XListView
{
  private BubbleAnimationView bubbleAnimationView = null;

  public void setBubbleAnimationView(BubbleAnimationView bubbleView)
  {
    this.bubbleAnimationView = bubbleView;
  }

  public ChatXListView(Context context)
  {
    this(context, null);
  }

  public ChatXListView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 16842868);
  }

  public ChatXListView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (this.bubbleAnimationView != null)
    {
      this.bubbleAnimationView.updateFrame();
      canvas.save();
      // Shifting by getScrollY keeps the overlay fixed to the visible area while the list content
      // scrolls.
      canvas.translate(0.0F, getScrollY());
      drawChild(canvas, this.bubbleAnimationView, getDrawingTime());
      canvas.restore();
    }
  }
}
