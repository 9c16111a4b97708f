/*
 * Pairs a title with a page for the pager; the title also becomes className.
 */
package com.tencent.mobileqq.activity.conversation;

public class PageEntry extends PageItem {
   public BasePage page;
   final PagerActivity host;
   public String title;

   public PageEntry(PagerActivity host, String title, BasePage page) {
      this.host = host;
      this.title = title;
      this.page = page;
      this.className = title;
      // This class's page field hides PageItem's, so both are set.
      super.page = page;
   }
}
