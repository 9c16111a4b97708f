/*
 * Cancel button of the permission dialog. It clears SetPermission.shouldRequest, so the next
 * doStep proceeds without prompting, then dismisses the dialog.
 */
package com.tencent.mobileqq.startup.step;

import android.view.View;

class SetPermission$CancelClickListener
  implements View.OnClickListener
{
  final SetPermission step;
  
  SetPermission$CancelClickListener(SetPermission step)
  {
    this.step = step;
  }
  
  @Override
  public void onClick(View view)
  {
    SetPermission.shouldRequest = false;
    this.step.permissionDialog.dismiss();
  }
}
