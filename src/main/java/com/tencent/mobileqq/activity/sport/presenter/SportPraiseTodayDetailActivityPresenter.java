/*
 * Drives the today-praise screen. It owns one UserMessageClient and fetches the user's messages on
 * request. For loadTodayPraises, it hands the stored response to ListBuilder, which filters the
 * comments by day and posts rows to the activity. Failures go to the activity through callback,
 * which the constructor sets.
 */
package com.tencent.mobileqq.activity.sport.presenter;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.tencent.mobileqq.activity.sport.model.data.SportAbstractHttpClient;
import com.tencent.mobileqq.activity.sport.model.entity.SportUserMessageResponseEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportUserMessageResponseEntity$CommentList;
import com.tencent.mobileqq.activity.sport.view.IViewExceptionCallback;
import com.tencent.mobileqq.activity.sport.view.SportPraiseTodayDetailActivity;
import com.tencent.qphone.base.util.QLog;

public class SportPraiseTodayDetailActivityPresenter {
   final SportPraiseTodayDetailActivity activity;

   /**
    * Created once in the constructor and reused by every fetch.
    */
   @Deprecated
   private SportAbstractHttpClient httpClient;

   SportUserMessageResponseEntity response;

   /**
    * The client reads this value each time it builds a request body.
    */
   int pageSize = 50;
   IViewExceptionCallback callback;

   static boolean checkCommentToday(SportPraiseTodayDetailActivityPresenter presenter,
         SportUserMessageResponseEntity$CommentList comment) {
      return presenter.isCommentToday(comment);
   }

   public void setPageSize(int pageSize) {
      this.pageSize = pageSize;
   }

   public SportPraiseTodayDetailActivityPresenter(SportPraiseTodayDetailActivity activity) {
      this.activity = activity;
      this.callback = activity;
      createHttpClient();
   }

   private void createHttpClient() {
      httpClient = new SportPraiseTodayDetailActivityPresenter$UserMessageClient(this, activity.app);
   }


   public void loadTodayPraises() {
      fetchThen(new SportPraiseTodayDetailActivityPresenter$ListBuilder(this));
   }

   private boolean isCommentToday(SportUserMessageResponseEntity$CommentList comment) {
      try {
         // Times are padded on the right to 13 digits, which turns seconds into milliseconds:
         // 1234567890 becomes 1234567890000. Values of 13 or more digits pass unchanged, and a
         // parse failure is logged and treated as not today.
         long curMillis = Long.valueOf(padWithZeros(String.valueOf(comment.getTime()), 13));
         return DateUtils.isToday(curMillis);
      } catch (NumberFormatException e) {
         QLog.d("SportPraiseTodayDetailActivityPresenter", 1,
               "exception" + e);
         return false;
      }
   }

   // append zeros until the string reaches the given length
   private String padWithZeros(String text, int len) {
      if (TextUtils.isEmpty(text)) {
         return "";
      }
      while (text.length() < len) {
         text = text + "0";
      }

      return text;
   }

   public void fetchThen(final Runnable callback) {
      // The single client keeps only the latest consumer, so the reply to an earlier pending
      // request goes to this newer consumer.
      httpClient.execute(new SportPraiseTodayDetailActivityPresenter$ResponseConsumer(this, callback));
   }
}
