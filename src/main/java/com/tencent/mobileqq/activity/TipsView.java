/*
 * Inflates the tips_view layout into itself and applies AlphaHelper.setPressDimming to the whole
 * frame.
 */
package com.tencent.mobileqq.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.qqlite.R;

public class TipsView
  extends FrameLayout
{
  public TipsView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.tips_view, this);
    AlphaHelper.setPressDimming(this);
  }
}
