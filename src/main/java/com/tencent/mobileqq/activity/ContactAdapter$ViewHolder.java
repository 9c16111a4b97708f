/*
 * Per-row holder that ContactAdapter stores as each row view's tag, caching the row's child views
 * with the uin and item type bound last.
 */
package com.tencent.mobileqq.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.activity.recent.cur.DragTextView;
import com.tencent.mobileqq.onlinestatus.OnlineStatusView;

public class ContactAdapter$ViewHolder
{
  public ImageView avatarView;
  public DragTextView dragBadge;
  public RelativeLayout friendRow;
  /**
   * -1 section title, 0 friend, 1 troop, 2 discussion, 3 phone contacts, 4 new friend.
   */
  public int itemType;
  public TextView nameView;
  OnlineStatusView statusView;
  public TextView titleView;
  public String uin;
  final ContactAdapter adapter;

  public ContactAdapter$ViewHolder(ContactAdapter contactAdapter)
  {
    this.adapter = contactAdapter;
  }
}
