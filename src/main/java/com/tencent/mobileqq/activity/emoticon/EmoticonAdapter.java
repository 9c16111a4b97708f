/*
 * Feeds SystemEmoticon items to a WearableListView in the same way CategoryAdapter feeds
 * categories. The RecyclerView-typed overrides cast and forward to WearableListView-typed methods.
 * Those create EmoticonViewHolder rows and, on each bind, fetch the item's drawable through the
 * protocol manager and attach the current select listener. Recycling removes the listener, and
 * setItems replaces the whole list and redraws.
 */
package com.tencent.mobileqq.activity.emoticon;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.tencent.mobileqq.activity.component.ZoomableLayout;
import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.log.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class EmoticonAdapter extends WearableListView.Adapter {
    /**
     * Holds SystemEmoticon objects and is replaced only by setItems.
     */
    private List items = new ArrayList();
    private WearProtocolManager manager;
    private EmoticonSelectListener listener;
    private LayoutInflater inflater;

    public EmoticonAdapter(WearProtocolManager manager) {
        this.manager = manager;
        this.inflater = LayoutInflater.from( this.manager.getContext() );
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createViewHolder( parent, viewType );
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // This cast holds because every holder comes from createViewHolder.
        this.onViewRecycled( (WearableListView.ViewHolder) holder );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindViewHolder( (WearableListView.ViewHolder) holder, position );
    }

    public void onViewRecycled(WearableListView.ViewHolder viewHolder) {
        super.onViewRecycled( viewHolder );
        ((EmoticonViewHolder) viewHolder).listener = null;
    }

    public void bindViewHolder(WearableListView.ViewHolder viewHolder, int position) {
        EmoticonViewHolder emoticonHolder = (EmoticonViewHolder) viewHolder;
        SystemEmoticon item = (SystemEmoticon) this.items.get( position );
        // The drawable is fetched again on every bind, including when a recycled holder is
        // rebound.
        emoticonHolder.icon.setImageDrawable( item.getDrawable( this.manager ) );
        emoticonHolder.item = item;
        // EmoticonClickListener calls this bound listener; clearing it on recycle stops clicks on
        // rows that no longer show an item.
        emoticonHolder.listener = this.listener;
        LogHelper.debug( "Conversation", 2, "onBindViewHolder position:" + position );
    }

    public void setSelectListener(EmoticonSelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List list) {
        this.items.clear();
        // Null or empty input clears the list. References are copied, so later changes to the
        // caller's list are not seen.
        if (list != null && !list.isEmpty()) {
            this.items.addAll( list );
        }
        this.notifyDataSetChanged();
    }

    @SuppressLint({"InflateParams"})
    public WearableListView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ZoomableLayout layout = (ZoomableLayout) this.inflater
                .inflate( R.layout.list_item_emo, null );
        LogHelper.debug( "Conversation", 2, "onCreateViewHolder viewType:" + viewType );
        return new EmoticonViewHolder( layout );
    }
}
