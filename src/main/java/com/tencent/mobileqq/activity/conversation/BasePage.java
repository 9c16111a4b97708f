/*
 * Base for a page hosted in a pager activity. The host sets the view and itself on the page, then
 * drives its lifecycle hooks, and each hook pair keeps the resumed flag. onCreate2 must follow
 * setHost, since it reads the protocol manager from the host; until then getApp returns null.
 */
package com.tencent.mobileqq.activity.conversation;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.mobileqq.activity.BaseWearActivity;
import com.tencent.mobileqq.app.AppRuntime;
import com.tencent.mobileqq.wear.WearProtocolManager;

public abstract class BasePage implements PageItem.Page {
   public WearProtocolManager app;
   private View view;
   protected PagerActivity host;
   protected boolean resumed;

   private void initApp() {
      this.app = this.host.getAppInterface();
   }

   /**
    * Needs setView first; until then view is null.
    */
   public View findViewById(int id) {
      return this.view.findViewById(id);
   }

   /**
    * By default there is no view; subclasses inflate their layout here.
    */
   public View createView(LayoutInflater inflater) {
      return null;
   }

   protected void loadData() {
   }

   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
   }

   public void startActivityFromPage(Intent intent) {
      this.host.startActivity(intent);
   }

   public void onConfigChanged(Configuration configuration) {
   }

   void setView(View view) {
      this.view = view;
   }

   void setHost(PagerActivity host) {
      this.host = host;
   }

   public View getView() {
      return this.view;
   }

   public final BaseWearActivity getHost() {
      return this.host;
   }

   /**
    * Subclasses call this first, so getApp is ready for their own setup.
    */
   protected void onCreate2() {
      this.initApp();
   }

   /**
    * resumed is true between onResume2 and onPause2, and likewise between onResume and onPause.
    */
   protected void onResume2() {
      this.resumed = true;
   }

   protected void onPause2() {
      this.resumed = false;
   }

   protected void onDestroy2() {
   }

   protected void onAccountChanged() {
   }

   /**
    * A reset is handled as an account change, so a page only needs to override onAccountChanged.
    */
   protected void onReset() {
      this.onAccountChanged();
   }

   /**
    * A page's hooks under their other names (the QR code page's): the host calls each after the
    * one above (onCreateView when createView gives no view, onReload after onReset).
    */
   public View onCreateView(LayoutInflater inflater) {
      return null;
   }

   protected void onCreate() {
   }

   protected void onResume() {
      this.resumed = true;
   }

   protected void onPause() {
      this.resumed = false;
   }

   protected void onReload() {
   }

   /**
    * Every page may show unless a subclass overrides this.
    */
   public boolean canShow() {
      return true;
   }

   public void onShow() {
   }

   public void onHide() {
   }

   /** The pager's indicator selects a page: it is shown. */
   public void onSelected() {
      this.onShow();
   }

   /**
    * Unselecting hides the page, mirroring onSelected.
    */
   public void onUnselected() {
      this.onHide();
   }

   /** The runtime of the pager the page is in. */
   public AppRuntime getHostApp() {
      return this.host.getApp();
   }

   public WearProtocolManager getApp() {
      return this.app;
   }
}
