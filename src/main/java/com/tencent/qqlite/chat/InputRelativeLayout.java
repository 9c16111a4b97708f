/*
 * RelativeLayout for the chat input bar that keeps an ImageView reference for callers and, after
 * normal layout, stretches one child by id to fill its whole bounds.
 */
package com.tencent.qqlite.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class InputRelativeLayout extends RelativeLayout
{
  ImageView backgroundView;

  public ImageView getBackgroundView()
  {
    return this.backgroundView;
  }

  public void setBackgroundView(ImageView imageView)
  {
    this.backgroundView = imageView;
  }

  public InputRelativeLayout(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setClipToPadding(false);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    View child = findViewById(2131296511);
    if (child != null)
    {
      // Coordinates are relative to this layout, so the child covers it from 0,0 to its full width
      // and height.
      child.layout(0, 0, right - left, bottom - top);
    }
  }
}
