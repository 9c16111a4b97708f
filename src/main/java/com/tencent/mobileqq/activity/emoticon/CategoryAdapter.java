/*
 * Feeds emoticon categories to a WearableListView. The RecyclerView-typed overrides only cast and
 * forward to WearableListView-typed methods. Those methods create CategoryViewHolder rows, fill
 * the icon, title and divider from a CategoryItem, and give each holder the current select
 * listener. The listener is removed again when a row is recycled, so clicks on recycled rows go
 * nowhere. setItems replaces the whole list and redraws every row.
 */
package com.tencent.mobileqq.activity.emoticon;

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

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends WearableListView.Adapter {
    /**
     * A raw list of CategoryItem objects, owned by the adapter and filled only by setItems.
     */
    private List items = new ArrayList();
    private WearProtocolManager manager;
    private CategorySelectListener listener;
    private LayoutInflater inflater;

    public CategoryAdapter(WearProtocolManager manager) {
        this.manager = manager;
        // The inflater is built once from the manager's context, so the constructor needs a
        // non-null manager.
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
        ((CategoryViewHolder) viewHolder).listener = null;
    }

    public void bindViewHolder(WearableListView.ViewHolder viewHolder, int position) {
        CategoryViewHolder categoryHolder = (CategoryViewHolder) viewHolder;
        CategoryItem item = (CategoryItem) this.items.get( position );
        categoryHolder.icon.setImageResource( item.iconResId );
        categoryHolder.title.setText( item.titleResId );
        categoryHolder.item = item;
        // The divider is hidden only under the last row: with 5 items, position 4 hides it and
        // positions 0 to 3 show it. Both branches are needed because holders are reused across
        // positions.
        if (position == getItemCount() - 1) {
            categoryHolder.divider.setVisibility( View.GONE );
        } else {
            categoryHolder.divider.setVisibility( View.VISIBLE );
        }
        // The listener is read at bind time, so a setSelectListener call made after binding
        // reaches rows only when they are bound again.
        categoryHolder.listener = this.listener;
        LogHelper.debug( "Conversation", 2, "onBindViewHolder position:" + position );
    }

    public void setSelectListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    public void setItems(List list) {
        this.items.clear();
        // Null or empty input leaves the adapter empty. Elements are copied into the adapter's own
        // list, so later adds or removes on the caller's list are not seen.
        if (list != null && !list.isEmpty()) {
            this.items.addAll( list );
        }
        this.notifyDataSetChanged();
    }

    @SuppressLint({"InflateParams"})
    public WearableListView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ZoomableLayout zoomableLayout = (ZoomableLayout) this.inflater
                .inflate( R.layout.list_item_emo_ctg, null );
        LogHelper.debug( "Conversation", 2, "onCreateViewHolder viewType:" + viewType );
        return new CategoryViewHolder( zoomableLayout );
    }
}
