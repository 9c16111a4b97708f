/*
 * Wraps a caller's consumer. Each non-null message-count entity is stamped with the receipt time
 * and stored as the manager's cache before it is forwarded. Null results return false and reach
 * neither the cache nor the caller, and errors pass straight through.
 */
package com.tencent.mobileqq.activity.sport.model.data;

import com.tencent.mobileqq.activity.sport.model.entity.SportNewMessageResponseEntity;
import com.tencent.mobileqq.activity.sport.presenter.IConsumer;

class SportNewPraisedMessageHttpManager$CachingConsumer implements IConsumer {
   final SportNewPraisedMessageHttpManager manager;
   final IConsumer consumer;

   SportNewPraisedMessageHttpManager$CachingConsumer(SportNewPraisedMessageHttpManager manager, IConsumer consumer) {
      this.manager = manager;
      this.consumer = consumer;
   }

   @Override
   public boolean accept(Object entity) {
      // The cast assumes the paired client's parseResponse returns this entity type or null.
      return handleEntity((SportNewMessageResponseEntity) entity);
   }

   public boolean handleEntity(SportNewMessageResponseEntity entity) {
      if (entity != null) {
         manager.cachedResponse = entity;
         manager.cachedResponse.setTimestamp(System.currentTimeMillis());
         if (consumer != null) {
            consumer.accept(manager.cachedResponse);
         }
         return true;
      }
      return false;
   }

      @Override public void onError(int code, String message) {
         if (consumer != null) {
            consumer.onError(code, message);
         }
      }
}
