/*
 * Runnable that closes the control tab's panel; registered when the album is opened.
 */
package com.tencent.mobileqq.activity;

class DismissPanelTask
  implements Runnable
{
  final ControlTab controlTab;

  DismissPanelTask(ControlTab tab)
  {
    this.controlTab = tab;
  }

  @Override
  public void run()
  {
    this.controlTab.dismissPanel();
  }
}
