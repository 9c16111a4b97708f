/*
 * Receives the helper's permission results for SetPermission. Each result is written to
 * permissionStates (0 for granted, -1 for denied), which hasAllPermissions reads. When all are
 * granted, the director that doStep paused resumes.
 */
package com.tencent.mobileqq.startup.step;

import com.tencent.mobileqq.startup.step.permission.IPermisstionContract$IPermissionRequestCallback;
import com.tencent.qphone.base.util.QLog;

class SetPermission$PermissionResultCallback
  implements IPermisstionContract$IPermissionRequestCallback
{
  final SetPermission step;
  
  SetPermission$PermissionResultCallback(SetPermission step)
  {
    this.step = step;
  }
  
  @Override
  public void onAllGranted()
  {
    // Resumes the startup sequence that doStep held by returning false.
    this.step.director.resume();
    SetPermission.shouldRequest = true;
  }
  
  @Override
  public void onDenied(String permission)
  {
    QLog.d("AutoMonitor", 1, "deny permission:" + permission);
    this.step.permissionStates.put(permission, Integer.valueOf(-1));
    // One denial turns off further prompting, so the next doStep continues even with permissions
    // missing.
    SetPermission.shouldRequest = false;
  }
  
  @Override
  public void onGranted(String permission)
  {
    this.step.permissionStates.put(permission, Integer.valueOf(0));
  }
}
