package com.tencent.mobileqq.startup.step;

import android.content.DialogInterface;
import android.os.Process;
import android.view.KeyEvent;

/**
 * Key listener for the permission dialog. Back release exits the app; every other key returns
 * false and passes through.
 */
class SetPermission$4
  implements DialogInterface.OnKeyListener
{
  final SetPermission step;
  
  SetPermission$4(SetPermission step)
  {
    this.step = step;
  }
  
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // back key released: quit the app
    if ((keyCode == 4) && (event.getAction() == 1))
    {
      Process.killProcess(Process.myPid());
      return true;
    }
    return false;
  }
}
