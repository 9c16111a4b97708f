/*
 * Confirm button of the permission dialog. It records the click, dismisses the dialog and, on API
 * 23 or later, asks for the full permission list through the step's shared helper.
 */
package com.tencent.mobileqq.startup.step;

import android.os.Build;
import android.view.View;

import com.tencent.mobileqq.util.SharePreferenceUtils;

class SetPermission$ConfirmClickListener
  implements View.OnClickListener
{
  final SetPermission step;
  
  SetPermission$ConfirmClickListener(SetPermission step)
  {
    this.step = step;
  }
  
  @Override
  public void onClick(View view)
  {
    // The stored "isclick" value makes showPermissionDialog skip both dialogs on later runs.
    SharePreferenceUtils.putString(this.step.activity, "click", "isclick");
    this.step.permissionDialog.dismiss();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      SetPermission.shouldRequest = true;
      // Restores the full list, because SetPermission.onClick may have left the request set to an
      // empty array.
      this.step.requestEntity.setPermissions(this.step.permissions);
      this.step.permissionEntity.getPermissionHelper().requestPermissions(this.step.activity);
      return;
    }
    // Below API 23 no request is made; with the flag cleared, the next doStep no longer blocks on
    // permissions.
    SetPermission.shouldRequest = false;
  }
}
