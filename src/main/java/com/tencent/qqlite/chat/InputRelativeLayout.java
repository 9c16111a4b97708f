package com.tencent.qqlite.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose view with id 2131296511 is stretched over the whole layout, padding
 * included.
 */
public class InputRelativeLayout extends RelativeLayout
{
  ImageView backgroundView;

  public ImageView getBackgroundView()
  {
    return this.backgroundView;
  }

  public void setBackgroundView(ImageView paramImageView)
  {
    this.backgroundView = paramImageView;
  }

  public InputRelativeLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    // Lets children draw into the padding area.
    setClipToPadding(false);
  }

  @Override
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // This must run after super, or RelativeLayout's own placement would override the stretch.
    // Size is right minus left by bottom minus top.
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
    View localView = findViewById(2131296511);
    if (localView != null)
    {
      localView.layout(0, 0, paramInt3 - paramInt1, paramInt4 - paramInt2);
    }
  }
}
