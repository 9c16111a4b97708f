/*
 * Receives the parsed user-message response, stores it on the presenter and then runs the
 * follow-up task. Errors go to the presenter's exception callback.
 */
package com.tencent.mobileqq.activity.sport.presenter;

import com.tencent.mobileqq.activity.sport.model.entity.SportUserMessageResponseEntity;

class SportPraiseTodayDetailActivityPresenter$ResponseConsumer implements IConsumer {
   final SportPraiseTodayDetailActivityPresenter presenter;
   final Runnable callback;

   SportPraiseTodayDetailActivityPresenter$ResponseConsumer(SportPraiseTodayDetailActivityPresenter presenter,
         Runnable callback) {
      this.presenter = presenter;
      this.callback = callback;
   }

   @Override
   public boolean accept(Object entity) {
      return handleResponse((SportUserMessageResponseEntity) entity);
   }

   public boolean handleResponse(SportUserMessageResponseEntity response) {
      if (response != null) {
         // The store must come before run, because the follow-up task, such as ListBuilder, reads
         // presenter.response. run executes on the calling thread.
         presenter.response = response;
         callback.run();
         return true;
      }
      return false;
   }

      @Override
      public void onError(int code, String message) {
         presenter.callback.onException(code, message);
      }
}
