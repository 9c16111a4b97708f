/*
 * Callbacks a permission request reports to: one call per granted or denied permission, plus
 * completion.
 */
package com.tencent.mobileqq.startup.step.permission;

public abstract interface IPermisstionContract$IPermissionRequestCallback
{
  public abstract void onGranted(String permission);
  
  public abstract void onDenied(String permission);
  
  public abstract void onAllGranted();
}
