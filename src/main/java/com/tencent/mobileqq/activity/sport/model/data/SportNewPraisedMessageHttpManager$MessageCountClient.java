/*
 * Sends a GET for the account's new-like and new-message counts and turns the JSON reply into an
 * entity, which the base class hands to the consumer passed to execute.
 */
package com.tencent.mobileqq.activity.sport.model.data;

import android.text.TextUtils;

import com.tencent.mobileqq.activity.sport.model.entity.SportNewMessageResponseEntity;
import com.tencent.mobileqq.activity.sport.presenter.IConsumer;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qphone.base.util.QLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Client for the new-message counts. Parse failures go straight to the caller's consumer through
 * callerConsumer.
 */
class SportNewPraisedMessageHttpManager$MessageCountClient extends SportAbstractHttpClient {
   final SportNewPraisedMessageHttpManager manager;
   final IConsumer callerConsumer;

   /**
    * consumer is the caller's own callback, not the wrapper that is given to execute.
    */
   SportNewPraisedMessageHttpManager$MessageCountClient(SportNewPraisedMessageHttpManager manager,
         QQAppInterface app, IConsumer consumer) {
      super(app);
      this.manager = manager;
      this.callerConsumer = consumer;
   }

   @Override protected Object parseResponse(String responseStr) {
      return parseMessage(responseStr);
   }

   protected SportNewMessageResponseEntity parseMessage(String responseStr) {

      if (QLog.isColorLevel()) {
         QLog.i("SportNewPraisedMessageHttpManager", 2, "response:" + responseStr);
      }
      // Every failure path calls onError and then returns null. The base class passes that null to
      // the CachingConsumer, which ignores it, so the caller sees one onError and no accept.
      if (!TextUtils.isEmpty(responseStr)) {
         try {
            JSONObject result = new JSONObject(responseStr);
            SportNewMessageResponseEntity response = new SportNewMessageResponseEntity();
            // A missing or non-numeric code defaults to -1 and so counts as a failure. Only 0 is
            // success.
            int resultCode = result.optInt("code", -1);
            if (resultCode == 0) {
               // data and its score must be present, or getJSONObject/getInt throw and the catch
               // reports an error. likecount and msgcount default to 0 when absent. Example:
               // {"code":0,"data":{"score":12}} yields counts 0 and 0 with score 12.
               JSONObject data = result.getJSONObject("data");
               response.setLikeCount(data.optInt("likecount"));
               response.setMsgCount(data.optInt("msgcount"));
               response.setScore(data.getInt("score"));
               return response;
            } else if (callerConsumer != null) {
               callerConsumer.onError(1, "parse json exception josn=" + responseStr);
            }

         } catch (JSONException e) {
            if (callerConsumer != null) {
               callerConsumer.onError(1, "parse json exception josn=" + responseStr);
            }
         }
      } else {
         if (callerConsumer != null) {
            callerConsumer.onError(1, "response data is empty");
         }
      }
      return null;
   }

   @Override
   protected String getHttpMethod() {
      // No body is sent, since getBody is not overridden here.
      return "GET";
   }

   @Override
   protected String getUrl() {
      return "https://fitness-api.example/cgi-bin/new/message";
   }
}
