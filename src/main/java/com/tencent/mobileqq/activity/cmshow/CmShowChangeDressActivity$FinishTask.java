/*
 * Runs after a dress has been saved. It reloads the action data, sets the activity results and
 * closes the activity, and the result code tells the caller whether the dress was applied for free
 * (1) or bought with coins (2).
 */
package com.tencent.mobileqq.activity.cmshow;

import android.content.Intent;

import com.tencent.mobileqq.apollo.task.ApolloActionManager;

class CmShowChangeDressActivity$FinishTask
  implements Runnable
{
  final CmShowChangeDressActivity activity;
  final boolean free;
  
  CmShowChangeDressActivity$FinishTask(CmShowChangeDressActivity activity, boolean free)
  {
    this.activity = activity;
    this.free = free;
  }
  
  @Override
  public void run()
  {
    ApolloActionManager.getInstance().reloadAction(null, this.activity.app.getRuntime(), 0);
    this.activity.setResult(1111, null);
    Intent resultIntent = new Intent();
    if (!this.free) {
      this.activity.getActivity().setResult(2, resultIntent);
    } else {
      this.activity.getActivity().setResult(1, resultIntent);
    }
    this.activity.finish();
  }
}
