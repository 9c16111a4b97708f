/*
 * POSTs a request for the user's recent messages and parses the JSON reply into a response entity
 * holding a list of comments. The body asks for pageSize entries starting from id 0. Errors at
 * each stage, from building the body to parsing the reply, go to the presenter's exception
 * callback rather than to the consumer passed to execute.
 */
package com.tencent.mobileqq.activity.sport.presenter;

import android.text.TextUtils;

import com.tencent.mobileqq.activity.sport.model.data.SportAbstractHttpClient;
import com.tencent.mobileqq.activity.sport.model.entity.SportUserMessageResponseEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportUserMessageResponseEntity$CommentList;
import com.tencent.qqlite.app.QQAppInterface;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SportPraiseTodayDetailActivityPresenter$UserMessageClient extends SportAbstractHttpClient {
   final SportPraiseTodayDetailActivityPresenter presenter;

   SportPraiseTodayDetailActivityPresenter$UserMessageClient(SportPraiseTodayDetailActivityPresenter presenter,
         QQAppInterface app) {
      super(app);
      this.presenter = presenter;
   }

   @Override protected Object parseResponse(String responseStr) {
      return parseEntity(responseStr);
   }

   protected SportUserMessageResponseEntity parseEntity(String responseStr) {
      // Each failure reports through onException and returns null. ResponseConsumer then ignores the null, so
      // the follow-up Runnable never runs.
      if (!TextUtils.isEmpty(responseStr)) {
         try {
            JSONObject result = new JSONObject(responseStr);
            SportUserMessageResponseEntity response = new SportUserMessageResponseEntity();

            // A missing or non-numeric code becomes -1 and is reported as a failure. Only 0 is
            // parsed.
            int resultCode = result.optInt("code", -1);
            if (resultCode == 0) {
               // lastId, newMsgCount, timestamp and commentList are required. If any is missing,
               // the catch reports an error and nothing is returned. isEnd defaults to 0.
               JSONObject data = result.getJSONObject("data");
               response.setLastId(data.getInt("lastId"));
               response.setIsEnd(data.optInt("isEnd"));
               response.setTime(data.optLong("1564036898"));
               response.setNewMsgCount(data.getInt("newMsgCount"));
               response.setTimestamp(data.getLong("timestamp"));

               JSONArray commentList = data.getJSONArray("commentList");

               // Each entry must have an int type, including the entries that are then skipped.
               for (int i = 0; i < commentList.length(); i++) {
                  JSONObject item = commentList.getJSONObject(i);
                  int type = item.getInt("type");
                  // keep only entries whose type is 3
                  if (type == 3) {
                     SportUserMessageResponseEntity$CommentList listItem =
                           new SportUserMessageResponseEntity$CommentList();
                     // Within a kept entry, auth, avatar, msgid, time, uin and userName are all
                     // required. One missing field fails the whole parse and discards the entries
                     // already collected.
                     listItem.setAuth(item.getInt("auth"));
                     listItem.setAvatar(item.getString("avatar"));
                     listItem.setMsgId(item.getString("msgid"));

                     listItem.setTime(item.getLong("time"));

                     // type can only be 3 here, because the filter above already checked it.
                     listItem.setType(item.optInt("type"));

                     listItem.setUin(item.getString("uin"));
                     listItem.setUserName(item.getString("userName"));
                     response.getCommentList().add(listItem);
                  }
               }
               return response;
            } else {
               // A non-zero code is reported with the same message as malformed JSON.
               presenter.callback.onException(1, "parse json exception josn=" + responseStr);
            }
         } catch (JSONException e) {
            presenter.callback.onException(1, "parse json exception josn=" + responseStr);
         }
      } else {
         presenter.callback.onException(1, "response data is empty");
      }
      return null;
   }

   @Override protected byte[] getBody() {
      // pageSize is read on each call, so a setPageSize before execute changes the count
      // requested. Example: with pageSize 50, the body holds latestId 0 and num 50, encoded as
      // UTF-8.
      JSONObject result = new JSONObject();
      try {
         result.put("latestId", 0);
         result.put("num", presenter.pageSize);
      } catch (JSONException e) {
         presenter.callback.onException(1, "convert json exception josn=" + e);
      }
      try {
         return result.toString().getBytes("UTF-8");
      } catch (UnsupportedEncodingException e) {
         presenter.callback.onException(1, "conver json to bytes exception json=" + result.toString());
      }
      return null;
   }

   @Override
   protected String getHttpMethod() {
      return "POST";
   }

   @Override protected String getUrl() {
      return "https://fitness-api.example/cgi-bin/user/message";
   }
}
