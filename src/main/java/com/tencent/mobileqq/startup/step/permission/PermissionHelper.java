/*
 * Drives a runtime-permission request for one entity given to setRequest. requestPermissions
 * reports already-held permissions as granted and records them, then asks the activity for the
 * rest under the entity's code; below API 23 it reports one grant named "no_need" instead. The
 * activity's reply goes to onRequestPermissionsResult, which drops other codes, reports each grant
 * or denial, and calls onAllGranted once allGranted finds every requested permission recorded.
 */
package com.tencent.mobileqq.startup.step.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qphone.base.util.QLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Random;

@TargetApi(23)
public class PermissionHelper
  implements IPermisstionContract$IRequestHandler
{
  PermissionHelper$PermissionRequestEntity request;
  /**
   * Holds 0 for each permission already held or granted by a result. Denials are never stored, so a missing key
   * means not granted.
   */
  HashMap permissionResults = new HashMap();
  
  public void setRequest(PermissionHelper$PermissionRequestEntity requestEntity)
  {
    request = requestEntity;
  }
  
  /**
   * Returns one status per requested permission in the same order, 0 meaning granted, or null for
   * an empty or null list.
   */
  @TargetApi(23)
  public int[] checkSelfPermissions()
  {
    if ((request.getPermissions() == null) || (request.getPermissions().length == 0)) {
      return null;
    }
    int[] statuses = new int[request.getPermissions().length];
    if (Build.VERSION.SDK_INT >= 23) {
      int i = 0;
      while (i < request.getPermissions().length)
      {
        String permission = request.getPermissions()[i];
        statuses[i] = BaseApplication.getContext().checkSelfPermission(permission);
        i += 1;
      }
    }
    else {
      // below API 23 every permission counts as granted
      Arrays.fill(statuses, 0);
    }
    return statuses;
  }
  
  public void requestPermissions(Activity activity)
  {
    if (request == null) {
      return;
    }
    if (Build.VERSION.SDK_INT >= 23)
    {
      ArrayList deniedPermissions = new ArrayList();
      String[] requested = request.getPermissions();
      int i = 0;
      while (i < requested.length)
      {
        String permission = requested[i];
        // Held permissions are reported and recorded at once; any other status queues the
        // permission for the system prompt.
        if (BaseApplication.getContext().checkSelfPermission(permission) != 0) {
          deniedPermissions.add(permission);
        }
        else {
          request.getCallback().onGranted(permission);
          permissionResults.put(permission, Integer.valueOf(0));
        }
        i += 1;
      }
      if (!deniedPermissions.isEmpty())
      {
        // fall back to a random request code when no request is set
        i = request != null ? request.requestCode : new Random(System.currentTimeMillis()).nextInt(1024);
        activity.requestPermissions((String[])deniedPermissions.toArray(new String[deniedPermissions.size()]), i);
      }
    }
    else
    {
      request.getCallback().onGranted("no_need");
    }
  }
  
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // A reply whose code differs from the entity's, e.g. 17 against a drawn 512, is dropped.
    if ((request == null) || (request.getCallback() == null) || (requestCode != request.getRequestCode())) {
      return;
    }
    int index = 0;
    while (index < permissions.length)
    {
      String permission = permissions[index];
      // grantResults is read at the same index as permissions, so both arrays must line up.
      int grantResult = grantResults[index];
      if (isGranted(grantResult))
      {
        request.getCallback().onGranted(permission);
        permissionResults.put(permission, Integer.valueOf(0));
      }
      else
      {
        request.getCallback().onDenied(permission);
      }
      // Checked after each result, so it also sees permissions recorded earlier by
      // requestPermissions.
      if (allGranted()) {
        request.getCallback().onAllGranted();
      }
      if (QLog.isColorLevel()) {
        QLog.i("PermissionHelper", 2, "prompt permission:" + permission + ";granted:" + grantResult);
      }
      index += 1;
    }
  }
  
  /**
   * Walks the entity's list, not the reply, so for [A, B] with only A recorded, B's missing key
   * gives false; an empty list gives true.
   */
  public boolean allGranted()
  {
    String[] requested = request.getPermissions();
    int i = 0;
    while (i < requested.length)
    {
      if (!permissionResults.containsKey(requested[i])) {
        return false;
      }
      int result = ((Integer)permissionResults.get(requested[i])).intValue();
      if (result != 0) {
        return false;
      }
      i += 1;
    }
    return true;
  }
  
  private boolean isGranted(int grantResult)
  {
    return grantResult == 0;
  }
}
