/*
 * Zoom listener that PrivacyPolicy.showZoomView attaches to each new ZoomView; its three callbacks
 * are empty, so zoom events trigger nothing further.
 */
package com.tencent.mobileqq.startup.step;

import com.tencent.mobileqq.utils.ZoomView$OnZoomListener;

class PrivacyPolicy$NoOpZoomListener
  implements ZoomView$OnZoomListener
{
  final PrivacyPolicy policy;
  
  PrivacyPolicy$NoOpZoomListener(PrivacyPolicy policy)
  {
    this.policy = policy;
  }
  
  @Override
  public void onZoomIn() {}
  
  @Override
  public void onZoomOut() {}
  
  @Override
  public void onZoomFinish() {}
}
