package com.tencent.mobileqq.startup.step.permission;

public abstract interface IPermisstionContract$IPermissionRequestCallback
{
  public abstract void onGranted(String paramString);
  
  public abstract void onDenied(String paramString);
  
  /**
   * Called by the result handler once every requested permission has a stored grant.
   */
  public abstract void onAllGranted();
}
