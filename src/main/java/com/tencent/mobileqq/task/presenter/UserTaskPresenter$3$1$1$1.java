package com.tencent.mobileqq.task.presenter;

import com.tencent.module.event.Event;
import com.tencent.module.event.IObserver;

class UserTaskPresenter$3$1$1$1
  implements IObserver.background
{
  final UserTaskPresenter$3$1$1 outer;

  UserTaskPresenter$3$1$1$1(UserTaskPresenter$3$1$1 paramListener)
  {
    this.outer = paramListener;
  }

  /**
   * Registered for background "WriteOperation" events, which are ignored.
   */
  @Override
  public void onEvent(Event paramEvent)
  {
  }
}
