/*
 * Wearable list adapter for recent conversations. It keeps its own copy of the list given to
 * setItems, binds each row's title, head image and divider, and hands each bound holder the
 * current click listener. The RecyclerView callbacks cast the holder and delegate to the
 * WearableListView-typed methods, which do the work.
 */
package com.tencent.mobileqq.activity.conversation;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mobileqq.activity.component.ZoomableLayout;
import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.data.DataRecent;

import java.util.ArrayList;
import java.util.List;

public class RecentAdapter extends WearableListView.Adapter {
   private WearProtocolManager app;
   /**
    * Owned by the adapter; setItems copies into it, so later changes to the caller's list are not
    * seen until the next setItems.
    */
   private List items = new ArrayList();
   private LayoutInflater inflater;
   private ItemClickListener listener;

   public RecentAdapter(WearProtocolManager app) {
      this.app = app;
      // The inflater comes from the manager's context, so app must be non-null here.
      this.inflater = LayoutInflater.from(this.app.getContext());
   }

   @Override
   public int getItemCount() {
      return this.items.size();
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
      return this.createViewHolder(group, viewType);
   }

   @Override
   public void onViewRecycled(RecyclerView.ViewHolder holder) {
      this.onViewRecycled((WearableListView.ViewHolder)holder);
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      this.bindViewHolder((WearableListView.ViewHolder)holder, position);
   }

   public void onViewRecycled(WearableListView.ViewHolder holder) {
      // Dropping the listener means a click on a recycled holder, forwarded by
      // HolderClickListener, reaches no one until the holder is bound again.
      super.onViewRecycled(holder);
      ((RecentViewHolder)holder).listener = null;
   }

   public void bindViewHolder(WearableListView.ViewHolder holder, int position) {
      RecentViewHolder recentHolder = (RecentViewHolder)holder;
      DataRecent recent = (DataRecent)this.items.get(position);
      recentHolder.titleView.setText(recent.titleName);
      recentHolder.recent = recent;
      // Holders take the listener that is current at bind time; a later setListener reaches only
      // rows bound after it.
      recentHolder.listener = this.listener;
      // The last row has no divider line
      if(position == this.getItemCount() - 1) {
         recentHolder.lineView.setVisibility(View.GONE);
      } else {
         // Recycled holders may have had the divider hidden, so it must be made visible again.
         // With 3 items, positions 0 and 1 show it and position 2 does not.
         recentHolder.lineView.setVisibility(View.VISIBLE);
      }

      this.app.getFaceHandler().loadFace(recentHolder.headView, recent.uin, recent.uinType, (byte)3);
      LogHelper.debug("Conversation", 2, "onBindViewHolder position:" + position);
   }

   public void setListener(ItemClickListener listener) {
      this.listener = listener;
   }

   public void setItems(List list) {
      this.items.clear();
      // A null or empty list leaves the adapter empty.
      if(list != null && !list.isEmpty()) {
         this.items.addAll(list);
      }

      // notifyDataSetChanged() follows every change to items, both here and in clear().
      this.notifyDataSetChanged();
   }

   @SuppressLint({"InflateParams"})
   public WearableListView.ViewHolder createViewHolder(ViewGroup group, int viewType) {
      LogHelper.debug("Conversation", 2, "onCreateViewHolder viewType:" + viewType);
      // Inflated with no parent; the layout's root must be a ZoomableLayout or the cast fails.
      ZoomableLayout layout = (ZoomableLayout)this.inflater.inflate(R.layout.list_item_recent, null);
      return new RecentViewHolder(layout);
   }

   public void clear() {
      this.items.clear();
      this.notifyDataSetChanged();
   }

   /** The items changed: the list shows them again. */
   public void refresh() {
      this.notifyDataSetChanged();
   }
}
