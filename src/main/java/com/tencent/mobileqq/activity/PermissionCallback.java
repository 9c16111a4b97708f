/*
 * Receives the storage permission result from checkPermissionAndOpenAlbum and opens the album only
 * when all requested permissions are granted. Single grants and denials do nothing.
 */
package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.startup.step.permission.IPermisstionContract;
import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;

class PermissionCallback
  implements IPermisstionContract$IPermissionRequestCallback
{
  final ControlTab controlTab;

  PermissionCallback(ControlTab tab)
  {
    this.controlTab = tab;
  }

  @Override
  public void onAllGranted()
  {
    this.controlTab.openAlbum();
  }

  @Override
  public void onDenied(String permission) {}

  @Override
  public void onGranted(String permission) {}
}
