/*
 * Turns the stored comment response into list rows on whichever thread delivered the response,
 * then posts the finished list to the activity's UI handler.
 */
package com.tencent.mobileqq.activity.sport.presenter;

import com.tencent.mobileqq.activity.sport.model.entity.SportPraiseTodayListItemEntity;
import com.tencent.mobileqq.activity.sport.model.entity.SportUserMessageResponseEntity$CommentList;

import java.util.ArrayList;

class SportPraiseTodayDetailActivityPresenter$ListBuilder implements Runnable {
   final SportPraiseTodayDetailActivityPresenter presenter;

   SportPraiseTodayDetailActivityPresenter$ListBuilder(SportPraiseTodayDetailActivityPresenter presenter) {
      this.presenter = presenter;
   }

   @Override
   public void run() {
      // A fresh list is built on each run and handed to the UI thread, and this code does not
      // touch it afterwards.
      final ArrayList<SportPraiseTodayListItemEntity> items = new ArrayList<>();
      // presenter.response was set by ResponseConsumer just before this Runnable was run.
      for (SportUserMessageResponseEntity$CommentList comment : presenter.response.getCommentList()) {
         // Ranking type 0 keeps only comments whose time falls on today, and type 1 keeps every
         // comment. Any other type yields an empty list, which is still posted.
         if (presenter.activity.getRankingListType() == 0) {
            if (SportPraiseTodayDetailActivityPresenter.checkCommentToday(presenter, comment)) {
               // Both branches copy the same four fields: uin, name, avatar and time.
               SportPraiseTodayListItemEntity entity = new SportPraiseTodayListItemEntity();
               entity.setUin(comment.getUin());
               entity.setUserName(comment.getUserName());
               entity.setAvatar(comment.getAvatar());
               entity.setTime(comment.getTime());
               items.add(entity);
            }
         } else if (presenter.activity.getRankingListType() == 1) {
            SportPraiseTodayListItemEntity entity = new SportPraiseTodayListItemEntity();
            entity.setUin(comment.getUin());
            entity.setUserName(comment.getUserName());
            entity.setAvatar(comment.getAvatar());
            entity.setTime(comment.getTime());
            items.add(entity);
         }
      }
      presenter.activity.getUiHandler().post(new SportPraiseTodayDetailActivityPresenter$ListBuilder$ListUpdater(this, items));
   }
}
