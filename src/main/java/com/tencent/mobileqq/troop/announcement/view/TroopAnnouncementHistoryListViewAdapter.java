/*
 * Binds announcement history items to list rows. The fragment supplies the list through setItems.
 * getView reuses row views through a cached holder and fills in the time, publisher avatar,
 * content, publisher name and an optional picture. Clicking a row with a feed id opens the detail
 * activity in single-announcement mode for that feed and group.
 */
package com.tencent.mobileqq.troop.announcement.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.troop.announcement.model.TroopAnnouncementItems$TroopAnnouncementHistoryListViewItem;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.util.ArrayList;

public class TroopAnnouncementHistoryListViewAdapter extends BaseAdapter {
    private QQAppInterface app;
    Context context;
    /**
     * The same list the fragment keeps appending to. While it is null, getCount reports zero rows.
     */
    private ArrayList items;
    String troopUin;

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so they change if items are inserted above.
        return i;
    }

    @Override
    public Object getItem(int i) {
        return getHistoryItem(i);
    }

    public TroopAnnouncementHistoryListViewAdapter(Context context, QQAppInterface app, String troopUin) {
        this.context = context;
        this.app = app;
        this.troopUin = troopUin;
    }

    public void setItems(ArrayList arrayList) {
        // Only the reference is stored. The caller must call notifyDataSetChanged for the list to
        // redraw.
        this.items = arrayList;
    }

    @Override
    public int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public TroopAnnouncementItems$TroopAnnouncementHistoryListViewItem getHistoryItem(int i) {
        // Returns null before the first setItems call, matching getCount's zero.
        if (this.items == null) {
            return null;
        }
        return (TroopAnnouncementItems$TroopAnnouncementHistoryListViewItem) this.items.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TroopAnnouncementHistoryListViewAdapter$TroopAnnouncementHistoryListViewViewHolder holder;
        // A new row is inflated and its holder cached in the tag. A recycled row reads its holder
        // back from that tag.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.cy, viewGroup, false);
            holder = new TroopAnnouncementHistoryListViewAdapter$TroopAnnouncementHistoryListViewViewHolder();
            holder.timeText = (TextView) view.findViewById(R.id.lm);
            holder.avatar = (ImageView) view.findViewById(R.id.eN);
            holder.titleText = (TextView) view.findViewById(R.id.kX);
            holder.summaryText = (TextView) view.findViewById(R.id.kI);
            holder.picture = (URLImageView) view.findViewById(R.id.eM);
            AlphaHelper.setPressDimming(view);
            view.setTag(holder);
        } else {
            holder = (TroopAnnouncementHistoryListViewAdapter$TroopAnnouncementHistoryListViewViewHolder) view.getTag();
        }
        final TroopAnnouncementItems$TroopAnnouncementHistoryListViewItem item = (TroopAnnouncementItems$TroopAnnouncementHistoryListViewItem) this.items.get(i);
        if (item != null) {
            // The time is shown through formatTime, which expects seconds.
            holder.timeText.setText(formatTime(item.getPublishTime()));
            holder.avatar.setImageDrawable(this.app.getFaceDrawable(item.getPublisherUin()));
            holder.titleText.setText(item.getContent());
            holder.summaryText.setText(item.getPublisherName());
            // Hiding the picture when the URL is empty keeps a recycled row from showing a
            // previous item's image.
            if (!TextUtils.isEmpty(item.getPictureUrl())) {
                // The same color drawable serves as both the loading and the failure placeholder.
                holder.picture.setImageDrawable(URLDrawable.getDrawable(item.getPictureUrl(), new ColorDrawable(-855310), new ColorDrawable(-855310)));
                holder.picture.setVisibility(View.VISIBLE);
            } else {
                holder.picture.setVisibility(View.GONE);
            }
            // A new listener is set on each bind and captures this position's item, so a recycled
            // row opens the feed it now shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view2) {
                    // Rows without a feed id only log the click and open nothing.
                    if (!TextUtils.isEmpty(item.getFeedId())) {
                        Intent intent = new Intent(TroopAnnouncementHistoryListViewAdapter.this.context, TroopAnnouncementDetailActivity.class);
                        intent.putExtra("fling_action_key", 2);
                        intent.putExtra("fling_code_key", 1);
                        intent.putExtra("feed_id", item.getFeedId());
                        intent.putExtra("troop_uin", TroopAnnouncementHistoryListViewAdapter.this.troopUin);
                        // 296 selects the single-announcement fragment in the detail activity.
                        intent.putExtra("fragment_type", 296);
                        TroopAnnouncementHistoryListViewAdapter.this.context.startActivity(intent);
                        return;
                    }
                    QLog.i("TroopAnnouncementHistoryListViewAdapter", 1, "onItemClick error,fid:" + item.getFeedId());
                }
            });
        }
        return view;
    }

    // the publish time is given in seconds
    private String formatTime(String publishTime) {
        // Seconds are converted to milliseconds, e.g. "1500" becomes 1500000. Long.valueOf throws
        // NumberFormatException on non-numeric text.
        return TimeFormatterUtils.formatTime(Long.valueOf(publishTime).longValue() * 1000);
    }
}
