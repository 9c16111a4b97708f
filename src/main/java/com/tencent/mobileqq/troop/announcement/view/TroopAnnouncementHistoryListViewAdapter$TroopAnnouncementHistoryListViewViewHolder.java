/*
 * Caches one row's child views, found once in the adapter's getView and stored as the row's tag,
 * so recycled rows skip the lookups.
 */
package com.tencent.mobileqq.troop.announcement.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.image.URLImageView;

class TroopAnnouncementHistoryListViewAdapter$TroopAnnouncementHistoryListViewViewHolder {
    ImageView avatar;
    URLImageView picture;
    TextView summaryText;
    TextView timeText;
    TextView titleText;

    TroopAnnouncementHistoryListViewAdapter$TroopAnnouncementHistoryListViewViewHolder() {
    }
}
