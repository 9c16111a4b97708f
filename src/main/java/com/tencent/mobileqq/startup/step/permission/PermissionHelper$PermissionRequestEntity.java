/*
 * Holds one permission request: the permission names, the callback told of their results, and a
 * code that replies must match.
 */
package com.tencent.mobileqq.startup.step.permission;

import java.util.Random;

public class PermissionHelper$PermissionRequestEntity
{
  private String[] permissions;
  private IPermisstionContract$IPermissionRequestCallback callback;
  /**
   * Drawn once per entity from a time-seeded generator, so it lies in 0 to 1023.
   */
  int requestCode = new Random(System.currentTimeMillis()).nextInt(1024);
  
  public int getRequestCode()
  {
    return requestCode;
  }
  
  public void setPermissions(String[] requestedPermissions)
  {
    permissions = requestedPermissions;
  }
  
  public String[] getPermissions()
  {
    return permissions;
  }
  
  public IPermisstionContract$IPermissionRequestCallback getCallback()
  {
    return callback;
  }
  
  public void setCallback(IPermisstionContract$IPermissionRequestCallback requestCallback)
  {
    callback = requestCallback;
  }
}
