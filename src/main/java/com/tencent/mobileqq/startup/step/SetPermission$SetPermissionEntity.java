/*
 * Holds the PermissionHelper created with each SetPermission, so the step, its confirm listener
 * and the activity it is handed to all use one helper and one request.
 */
package com.tencent.mobileqq.startup.step;

import com.tencent.mobileqq.startup.step.permission.PermissionHelper;

class SetPermission$SetPermissionEntity
{
  final SetPermission step;
  private PermissionHelper helper = new PermissionHelper();
  
  public SetPermission$SetPermissionEntity(SetPermission step)
  {
    this.step = step;
  }
  
  public PermissionHelper getPermissionHelper()
  {
    return this.helper;
  }
}
