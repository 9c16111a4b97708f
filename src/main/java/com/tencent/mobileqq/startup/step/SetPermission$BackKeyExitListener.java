/*
 * Key listener that SetPermission.showPermissionDialog puts on the permission dialog. Releasing
 * back kills the app process and consumes the event; every other key event returns false and keeps
 * the dialog's default handling.
 */
package com.tencent.mobileqq.startup.step;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

class SetPermission$BackKeyExitListener
  implements DialogInterface.OnKeyListener
{
  final SetPermission step;
  
  SetPermission$BackKeyExitListener(SetPermission step)
  {
    this.step = step;
  }
  
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // back key released: quit the app
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP))
    {
      Process.killProcess(Process.myPid());
      return true;
    }
    return false;
  }
}
