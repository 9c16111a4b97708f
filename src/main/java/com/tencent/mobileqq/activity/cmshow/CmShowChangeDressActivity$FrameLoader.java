/*
 * Supplies frames to the change-dress animation: each frame the actor asks for is decoded from the
 * assets by the activity and handed back to the same actor, while the other animation events are
 * ignored.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.activity.aio.item.FrameAnimationActor;

class CmShowChangeDressActivity$FrameLoader
  implements FrameAnimationActor.Listener
{
  final CmShowChangeDressActivity activity;
  
  CmShowChangeDressActivity$FrameLoader(CmShowChangeDressActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onAnimationStart() {}
  
  @Override
  public void onLoadFrame(int frameIndex)
  {
    // A frame that cannot be loaded yields null and stops the actor inside loadFrameDrawable, so
    // null is what gets set here.
    Drawable frameDrawable = CmShowChangeDressActivity.accessLoadFrameDrawable(this.activity, frameIndex);
    this.activity.frameActor.setFrameDrawable(frameDrawable);
  }
  
  @Override
  public void onFrameChanged(int frameIndex) {}
  
  @Override
  public void onAnimationEnd() {}
}
