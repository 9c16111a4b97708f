/*
 * Page that shows the recent conversation list for the current host account. onCreate2 builds the
 * views, shows the loading state and requests the list. The data listener is registered only
 * between onResume2 and onPause2, which showing and hiding the page also run. setState switches
 * among the list, progress and message views, and an account change resets everything and requests
 * the list again.
 */
package com.tencent.mobileqq.activity.conversation;

import android.content.Intent;
import android.os.Handler;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.mobileqq.aio.activity.AIOActivity;
import com.tencent.mobileqq.wear2.HostInfoManager;
import com.tencent.mobileqq.wearable.callback.SessionListener;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.data.DataRecent;

import java.util.ArrayList;
import java.util.List;

public class RecentListPage extends BasePage {
   RecentAdapter adapter;
   WearableListView listView;
   List items = null;
   private View rootLayout;
   private View loadingLayout;
   private TextView loadingText;
   private ProgressBar loadingBar;
   /**
    * Last state set by setState; null until onCreate2 sets Loading.
    */
   LoadState state;
   private SessionListener dataListener = new RecentListListener(this);
   private ItemClickListener adapterListener = new RecentItemCallback(this);
   private View.OnClickListener clickListener = new RetryClickListener2(this);
   boolean active = true;
   String pendingText = "";
   private Handler handler = new Handler();

   /**
    * Needs initViews to have run. messageRes is read only for Fail; the other states use fixed
    * text or none, so callers pass 0 for them.
    */
   final void setState(LoadState newState, int messageRes) {
      this.state = newState;
      switch(newState) {
      case Fail:
         this.listView.setVisibility(View.GONE);
         this.loadingLayout.setVisibility(View.VISIBLE);
         this.loadingText.setText(messageRes);
         this.loadingBar.setVisibility(View.GONE);
         return;
      case Empty:
         this.listView.setVisibility(View.GONE);
         this.loadingLayout.setVisibility(View.VISIBLE);
         this.loadingBar.setVisibility(View.GONE);
         this.loadingText.setText(R.string.recent_list_load_empty);
         return;
      case Done:
         // Only Done shows the list; every other state hides it behind the loading layout.
         this.listView.setVisibility(View.VISIBLE);
         this.loadingLayout.setVisibility(View.GONE);
         this.loadingText.setText("");
         this.loadingBar.setVisibility(View.GONE);
         return;
      case Loading:
         this.listView.setVisibility(View.GONE);
         this.loadingLayout.setVisibility(View.VISIBLE);
         this.loadingText.setText(R.string.recent_list_loading);
         this.loadingBar.setVisibility(View.VISIBLE);
         return;
      default:
         break;
      }
   }

   /**
    * Opens the chat screen for a conversation, passing the current host uin as self and the
    * conversation's uin and type.
    */
   void openChat(DataRecent recent) {
      Intent intent = new Intent(this.getHost(), AIOActivity.class);
      intent.putExtra("selfUin", HostInfoManager.currentHostUin);
      intent.putExtra("friendUin", recent.uin);
      intent.putExtra("uintype", recent.uinType);
      this.startActivityFromPage(intent);
   }

   private void initViews() {
      // Views are looked up in the page view, so setView must have happened before onCreate2.
      this.rootLayout = this.findViewById(R.id.recent_list_root_layout);
      this.rootLayout.setOnClickListener(this.clickListener);
      this.adapter = new RecentAdapter(this.getApp());
      this.adapter.setListener(this.adapterListener);
      this.listView = (WearableListView)this.findViewById(R.id.recent_list_view);
      this.listView.setAdapter(this.adapter);
      this.loadingLayout = this.findViewById(R.id.recent_list_load_layout);
      this.loadingText = (TextView)this.findViewById(R.id.recent_list_load_txt);
      this.loadingBar = (ProgressBar)this.findViewById(R.id.recent_list_load_pb);
   }

   final void requestRecent() {
      this.getApp().getRecentListHandler().requestRecentList(HostInfoManager.currentHostUin, 1, 4);
   }

   @Override
   public View createView(LayoutInflater inflater) {
      return LayoutInflater.from(this.getHost()).inflate(R.layout.frame_recent_list, null);
   }

   @Override
   protected void onCreate2() {
      super.onCreate2();
      // initViews follows super.onCreate2 because the adapter is built from getApp, which initApp
      // sets.
      this.initViews();
      // A fresh list is made here; pausing and account changes only clear it.
      this.items = new ArrayList();
      this.setState(LoadState.Loading, 0);
      this.requestRecent();
   }

   @Override
   protected void onResume2() {
      super.onResume2();
      // Registered on every resume and dropped on every pause, so the listener is attached only
      // while the page is resumed.
      this.getApp().getRecentListHandler().registerListener(this.dataListener);
      LogHelper.debug("Conversation", 2, "onResume()");
   }

   @Override
   protected void onPause2() {
      super.onPause2();
      // Clearing items does not empty the adapter, which keeps its own copy, so the rows stay on
      // screen while the page is paused.
      if(this.items != null) {
         this.items.clear();
         LogHelper.debug("Conversation", 2, "onPause() " + this.items.size());
      }

      this.getApp().getRecentListHandler().unregisterListener(this.dataListener);
      LogHelper.debug("Conversation", 2, "onPause()");
   }

   @Override
   protected void onDestroy2() {
      super.onDestroy2();
      if(this.items != null) {
         this.items.clear();
         LogHelper.debug("Conversation", 2, "onBeforeAccountChanged() " + this.items.size());
      }

      // Both checks allow destroying a page whose onCreate2 never ran.
      if(this.adapter != null) {
         this.adapter.clear();
      }

      LogHelper.debug("Conversation", 2, "onDestroy()");
   }

   @Override
   protected void onAccountChanged() {
      super.onAccountChanged();
      // Unlike destroy, this needs the views, so onCreate2 must have run; listView is used without
      // a check.
      this.setState(LoadState.Loading, 0);
      if(this.items != null) {
         this.items.clear();
         LogHelper.debug("Conversation", 2, "onBeforeAccountChanged() " + this.items.size());
      }

      if(this.adapter != null) {
         this.adapter.clear();
      }

      // The new account's list starts scrolled to the top.
      this.listView.scrollToPosition(0);
      this.requestRecent();
   }

   @Override
   public void onShow() {
      // Showing and hiding reuse the resume and pause steps, so a hidden page drops its listener
      // and clears items.
      this.onResume2();
   }

   @Override
   public void onHide() {
      this.onPause2();
   }
}
