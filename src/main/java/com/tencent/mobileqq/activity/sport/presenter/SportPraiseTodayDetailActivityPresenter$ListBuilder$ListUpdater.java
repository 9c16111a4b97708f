package com.tencent.mobileqq.activity.sport.presenter;

import java.util.ArrayList;

class SportPraiseTodayDetailActivityPresenter$ListBuilder$ListUpdater implements Runnable {
   final SportPraiseTodayDetailActivityPresenter$ListBuilder outer;
   final ArrayList items;

   SportPraiseTodayDetailActivityPresenter$ListBuilder$ListUpdater(SportPraiseTodayDetailActivityPresenter$ListBuilder outer,
         ArrayList items) {
      this.outer = outer;
      this.items = items;
   }

   /**
    * Runs on the activity's UI handler, so updateList touches views there. items is the list built
    * by ListBuilder.
    */
   @Override public void run() {
      outer.presenter.activity.updateList(items);
   }
}
