/*
 * One-shot pre-draw hook added in onResume. It plays the fully visible GIFs once the list is laid
 * out, then removes itself and lets drawing go on.
 */
package com.tencent.mobileqq.activity;

import android.view.ViewTreeObserver;

class PreDrawListener
  implements ViewTreeObserver.OnPreDrawListener
{
  final ControlTab controlTab;

  PreDrawListener(ControlTab tab)
  {
    this.controlTab = tab;
  }

  @Override
  public boolean onPreDraw()
  {
    this.controlTab.playVisibleGif();
    this.controlTab.listView.getViewTreeObserver().removeOnPreDrawListener(this.controlTab.preDrawListener);
    return true;
  }
}
