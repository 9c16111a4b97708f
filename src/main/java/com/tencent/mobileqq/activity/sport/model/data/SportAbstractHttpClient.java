/*
 * Base for the sport HTTP clients. A subclass supplies the URL, the method, an optional body and a
 * response parser, and execute sends the request through the app's HTTP communicator with a
 * uin/skey cookie, registering this object as the listener. Replies come back through decode,
 * which parses the bytes and passes the result to the consumer saved by execute, or through
 * handleError, which reports to that same consumer.
 */
package com.tencent.mobileqq.activity.sport.model.data;

import android.os.Bundle;

import com.tencent.mobileqq.activity.sport.presenter.IConsumer;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.utils.httputils.HttpMsg;
import com.tencent.mobileqq.utils.httputils.IHttpCommunicatorListener;
import com.tencent.qphone.base.util.QLog;

import mqq.manager.TicketManager;

public abstract class SportAbstractHttpClient implements IHttpCommunicatorListener {

   protected QQAppInterface app;
   protected IConsumer consumer;

   public Bundle getBundle() {
      return this.bundle;
   }

   private Bundle bundle;

   protected abstract Object parseResponse(String responseStr);

   public SportAbstractHttpClient(QQAppInterface app) {
      this.app = app;
      bundle = new Bundle();
   }

   /**
    * The consumer is stored first because decode and handleError read this field. A second execute
    * on the same client replaces it.
    */
   public void execute(IConsumer consumer) {
      this.consumer = consumer;

      String skey = this.getSkey2();

      // pad the uin to 10 digits with leading zeros
      String uin = app.getCurrentAccountUin();
      while (uin.length() < 10) {
         uin = "0" + uin;
      }
      // Example: uin 12345 pads to 0000012345 and is sent as uin=o0000012345. A uin of ten or more
      // digits is left as it is.
      String uin2 = "o" + uin;

      String cookie = String.format("uin=%s;skey=%s", uin2, skey);
      if (QLog.isColorLevel()) {
         QLog.i("SportAbstractHttpClient", 2, "current cookie uin:" + uin2);
      }
      HttpMsg httpMsg = new HttpMsg(this.getUrl(), this.getBody(), this);

      httpMsg.setRequestMethod(getHttpMethod());
      // The match is case-sensitive. For POST, getBody is called a second time to fill
      // Content-Length, so it must return a non-null array of the same length on each call.
      if (getHttpMethod().equals("POST")) {
         httpMsg.setRequestProperty("Content-Type", "application/json");
         httpMsg.setRequestProperty("Content-Length", String.valueOf(this.getBody().length));
      }

      httpMsg.setRequestProperty("Cookie", cookie);
      app.getHttpCommunicator().sendMsg(httpMsg);
   }

   protected abstract String getHttpMethod();

   protected abstract String getUrl();

   protected byte[] getBody() {
      return null;
   }

   @Override public void handleError(HttpMsg httpMsg, HttpMsg httpMsg1) {
      if (QLog.isColorLevel()) {
         QLog.d("SportAbstractHttpClient", 2, "handleError");
      }
      // Reads consumer without a null check, so execute must have run first.
      consumer.onError(1, "net handleError errorCode:" + httpMsg1.errorCode + "; errString:" + httpMsg1.errorString);
   }

   @Override public boolean statusChanged(HttpMsg httpMsg, HttpMsg httpMsg1, int i) {

      if (QLog.isColorLevel()) {
         QLog.d("SportAbstractHttpClient", 2, "statusChanged status:" + i);
      }

      if (i == 3) {
         return true;
      } else {
         return false;
      }
   }

   @Override public void decode(HttpMsg httpMsg, HttpMsg httpMsg1) {

      if (QLog.isColorLevel()) {
         QLog.d("SportAbstractHttpClient", 2, "decode");
      }

      // A null reply or null data calls neither accept nor onError. The bytes are decoded with the
      // platform default charset.
      if (httpMsg1 != null && httpMsg1.getResponseData() != null) {
         if (consumer != null) {
            consumer.accept(parseResponse(new String(httpMsg1.getResponseData())));
         }
      }
   }

   @Override public void handleRedirect(String s) {
      if (QLog.isColorLevel()) {
         QLog.d("SportAbstractHttpClient", 2, "handleRedirect");
      }
   }

   // djb2-style hash of the skey, masked to a non-negative int
   public int getTokenHash() {
      String skey = this.getSkey2();
      int hash = 5381;

      for (int i = 0; i < skey.length(); i++) {
         // Each step computes hash * 33 + char. Example: skey "a" (97) gives 5381 + 172192 + 97 =
         // 177670, and the mask then clears only the sign bit.
         hash += (hash << 5) + (int) skey.charAt(i);
      }

      return (hash & 0x7fffffff);
   }

   /**
    * The skey is looked up on each call, so execute and getTokenHash both use the current
    * account's value.
    */
   public String getSkey2() {
      return ((TicketManager) app.getManager(2)).getSkey(app.getCurrentAccountUin());
   }
}
