package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.startup.step.permission.IPermisstionContract;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;

/**
 * Opens the album only once every requested permission is granted; single grants and denials do
 * nothing.
 */
class PermissionCallback
  implements IPermisstionContract$IPermissionRequestCallback
{
  final ControlTab controlTab;

  PermissionCallback(ControlTab paramControlTab)
  {
    this.controlTab = paramControlTab;
  }

  @Override
  public void onAllGranted()
  {
    this.controlTab.openAlbum();
  }

  @Override
  public void onDenied(String paramString) {}

  @Override
  public void onGranted(String paramString) {}
}
