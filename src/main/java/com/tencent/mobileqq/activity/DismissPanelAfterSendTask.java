/*
 * Runnable that closes the control tab's panel; registered after the CmShow entry is opened.
 */
package com.tencent.mobileqq.activity;

class DismissPanelAfterSendTask
  implements Runnable
{
  final ControlTab controlTab;

  DismissPanelAfterSendTask(ControlTab tab)
  {
    this.controlTab = tab;
  }

  @Override
  public void run()
  {
    this.controlTab.dismissPanel();
  }
}
