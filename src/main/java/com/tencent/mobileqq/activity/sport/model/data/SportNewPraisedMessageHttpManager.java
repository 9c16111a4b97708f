/*
 * Keeps one shared copy of the latest new-message counts and decides whether a request is needed.
 * loadPraisedMessages serves the cached entity while it is under a minute old and otherwise starts
 * a request, while refreshPraisedMessages always requests. Each request builds a new
 * MessageCountClient, and its CachingConsumer stores the reply into cachedResponse before
 * forwarding it.
 */
package com.tencent.mobileqq.activity.sport.model.data;

import com.tencent.mobileqq.activity.sport.model.entity.SportNewMessageResponseEntity;
import com.tencent.mobileqq.activity.sport.presenter.IConsumer;
import com.tencent.qqlite.app.QQAppInterface;

public class SportNewPraisedMessageHttpManager {
   private static SportNewPraisedMessageHttpManager instance;
   /**
    * Package-private so that CachingConsumer can write it. It stays null until the first
    * successful reply.
    */
   SportNewMessageResponseEntity cachedResponse;
   public static SportNewPraisedMessageHttpManager getInstance() {
      if (instance == null) {
         //双重检查锁定单例
         synchronized (SportNewPraisedMessageHttpManager.class) {
            if (instance == null) {
               instance = new SportNewPraisedMessageHttpManager();
            }
         }
      }

      return instance;
   }

   private void requestPraisedMessages(QQAppInterface app, IConsumer callback) {
      // With no app, the call returns without notifying callback at all.
      if (app == null) {
         return;
      }
      // callback goes in twice: raw for parse errors, and wrapped for successes and network
      // errors.
      new SportNewPraisedMessageHttpManager$MessageCountClient(this, app, callback)
            .execute(new SportNewPraisedMessageHttpManager$CachingConsumer(this, callback));
   }

   private SportNewPraisedMessageHttpManager() {

   }

   private boolean isCacheFresh() {
      if (cachedResponse != null) {
         long now = System.currentTimeMillis();
         long lastTime = cachedResponse.getTimestamp();
         // Fresh means younger than 60 000 ms. A response stamped 59 s ago is reused, and one
         // stamped 60 s ago triggers a request. The stamp is set on receipt by CachingConsumer.
         if (now - lastTime < 60 * 1000L) {
            return true;
         }
      }
      return false;
   }

   public void loadPraisedMessages(QQAppInterface app, final IConsumer callback) {
      if (isCacheFresh()) {
         if (callback != null) {
            callback.accept(cachedResponse);
         }
      } else {
         requestPraisedMessages(app,callback);
      }
   }

   public void refreshPraisedMessages(final QQAppInterface app, final IConsumer callback) {
      requestPraisedMessages(app,callback);
   }

   /**
    * May be null, or older than the freshness window.
    */
   public SportNewMessageResponseEntity getCachedResponse() {
      return cachedResponse;
   }
}
