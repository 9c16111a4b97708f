package com.tencent.mobileqq.task.presenter;

import com.tencent.module.event.Event;
import com.tencent.module.event.IObserver;

class UserTaskPresenter$ShareImageTask$DialogShower$ShareClickListener$WriteOperationObserver
  implements IObserver.background
{
  final UserTaskPresenter$ShareImageTask$DialogShower$ShareClickListener outer;

  UserTaskPresenter$ShareImageTask$DialogShower$ShareClickListener$WriteOperationObserver(UserTaskPresenter$ShareImageTask$DialogShower$ShareClickListener outer)
  {
    this.outer = outer;
  }

  /**
   * Registered for background "WriteOperation" events, which are ignored.
   */
  @Override
  public void onEvent(Event event)
  {
  }
}
