package com.tencent.mobileqq.activity.sport.presenter;

import java.util.ArrayList;

class SportPraiseTodayDetailActivityPresenter$2$1 implements Runnable {
   final SportPraiseTodayDetailActivityPresenter$2 outer;
   final ArrayList items;

   SportPraiseTodayDetailActivityPresenter$2$1(SportPraiseTodayDetailActivityPresenter$2 outer0,
         ArrayList items0) {
      this.outer = outer0;
      this.items = items0;
   }

   /**
    * Runs on the activity's UI handler, so updateList touches views there. items is the list built
    * by $2.
    */
   @Override public void run() {
      outer.presenter.activity.updateList(items);
   }
}
