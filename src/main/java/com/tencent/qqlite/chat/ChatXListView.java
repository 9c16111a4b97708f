package com.tencent.qqlite.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.tencent.widget.XListView;

/**
 * Draws an optional bubble animation over the list contents, and advances its frame on every list
 * draw.
 */
public class ChatXListView extends XListView
{
  private BubbleAnimationView bubbleAnimationView = null;

  public void setBubbleAnimationView(BubbleAnimationView paramBubbleAnimationView)
  {
    this.bubbleAnimationView = paramBubbleAnimationView;
  }

  public ChatXListView(Context paramContext)
  {
    this(paramContext, null);
  }

  public ChatXListView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 16842868);
  }

  public ChatXListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }

  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    // Drawing after super puts the bubble on top of the list items.
    super.onDraw(paramCanvas);
    if (this.bubbleAnimationView != null)
    {
      this.bubbleAnimationView.updateFrame();
      paramCanvas.save();
      // The canvas is already offset by the scroll, so adding getScrollY() pins the bubble to the
      // visible area.
      paramCanvas.translate(0.0F, getScrollY());
      drawChild(paramCanvas, this.bubbleAnimationView, getDrawingTime());
      paramCanvas.restore();
    }
  }
}
