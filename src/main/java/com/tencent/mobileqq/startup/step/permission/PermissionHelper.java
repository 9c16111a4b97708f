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
  
  public void setRequest(PermissionHelper$PermissionRequestEntity paramPermissionRequestEntity)
  {
    request = paramPermissionRequestEntity;
  }
  
  /**
   * Returns one status per permission in request order (0 means granted), or null when the list is
   * null or empty.
   */
  @TargetApi(23)
  public int[] checkSelfPermissions()
  {
    if ((request.getPermissions() == null) || (request.getPermissions().length == 0)) {
      return null;
    }
    int[] arrayOfInt = new int[request.getPermissions().length];
    if (Build.VERSION.SDK_INT >= 23) {
      int i = 0;
      while (i < request.getPermissions().length)
      {
        String str = request.getPermissions()[i];
        arrayOfInt[i] = BaseApplication.getContext().checkSelfPermission(str);
        i += 1;
      }
    }
    else {
      // below API 23 every permission counts as granted
      Arrays.fill(arrayOfInt, 0);
    }
    return arrayOfInt;
  }
  
  /**
   * Held permissions go straight to onGranted. Only the rest are requested, under the entity's
   * code. Below API 23, one onGranted("no_need") covers all.
   */
  public void requestPermissions(Activity paramActivity)
  {
    if (request == null) {
      return;
    }
    if (Build.VERSION.SDK_INT >= 23)
    {
      Object localObject = new ArrayList();
      String[] arrayOfString = request.getPermissions();
      int i = 0;
      while (i < arrayOfString.length)
      {
        String str = arrayOfString[i];
        if (BaseApplication.getContext().checkSelfPermission(str) != 0) {
          ((ArrayList)localObject).add(str);
        }
        else {
          request.getCallback().onGranted(str);
          permissionResults.put(str, Integer.valueOf(0));
        }
        i += 1;
      }
      if (!((ArrayList)localObject).isEmpty())
      {
        // fall back to a random request code when no request is set
        i = request != null ? request.requestCode : new Random(System.currentTimeMillis()).nextInt(1024);
        paramActivity.requestPermissions((String[])((ArrayList)localObject).toArray(new String[((ArrayList)localObject).size()]), i);
      }
    }
    else
    {
      request.getCallback().onGranted("no_need");
    }
  }
  
  public void onRequestPermissionsResult(int paramInt, String[] paramArrayOfString, int[] paramArrayOfInt)
  {
    // Results carrying another request code are dropped.
    if ((request == null) || (request.getCallback() == null) || (paramInt != request.getRequestCode())) {
      return;
    }
    paramInt = 0;
    while (paramInt < paramArrayOfString.length)
    {
      String str = paramArrayOfString[paramInt];
      // Both result arrays are read in parallel by index.
      int i = paramArrayOfInt[paramInt];
      if (isGranted(i))
      {
        request.getCallback().onGranted(str);
        permissionResults.put(str, Integer.valueOf(0));
      }
      else
      {
        request.getCallback().onDenied(str);
      }
      if (allGranted()) {
        request.getCallback().onAllGranted();
      }
      if (QLog.isColorLevel()) {
        QLog.i("PermissionHelper", 2, "prompt permission:" + str + ";granted:" + i);
      }
      paramInt += 1;
    }
  }
  
  /**
   * True only if every requested permission maps to 0. An empty list yields true.
   */
  public boolean allGranted()
  {
    String[] arrayOfString = request.getPermissions();
    int i = 0;
    boolean bool = false;
    while (i < arrayOfString.length)
    {
      if (!permissionResults.containsKey(arrayOfString[i])) {
        return bool;
      }
      int j = ((Integer)permissionResults.get(arrayOfString[i])).intValue();
      if (j != 0) {
        return bool;
      }
      i += 1;
    }
    bool = true;
    return bool;
  }
  
  private boolean isGranted(int paramInt)
  {
    // 0 equals PackageManager.PERMISSION_GRANTED.
    return paramInt == 0;
  }
}
