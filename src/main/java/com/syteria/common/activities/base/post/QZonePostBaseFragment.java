package com.syteria.common.activities.base.post;

import com.tencent.mobileqq.voice.translate.view.QQRecordBaseFragment;

public abstract class QZonePostBaseFragment extends QQRecordBaseFragment
{
  private long lastClickTime = 0L;

  // true when called again within 1.5 seconds of the previous call
  protected boolean isFastDoubleClick()
  {
    long now = System.currentTimeMillis();
    long sinceLastClick = now - this.lastClickTime;
    // The timestamp moves on every call, so in a rapid series every call after the first counts as
    // fast.
    this.lastClickTime = now;
    return sinceLastClick < 1500L && sinceLastClick > 0L;
  }
}
