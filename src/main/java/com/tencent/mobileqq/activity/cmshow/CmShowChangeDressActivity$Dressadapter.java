/*
 * Feeds the activity's dress list into the list view, one row per dress, and reuses row views
 * through a view holder kept in each view's tag. Each row shows the preview image, the name and
 * one of three states: owned (with a check and a selected background when worn), free, or priced
 * in coins. Every row sends its clicks to one shared listener, which reads the row position back
 * from the holder.
 */
package com.tencent.mobileqq.activity.cmshow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.URLImageView;
import com.tencent.mobileqq.apollo.ApolloDressConfig$DressInfo;
import com.tencent.mobileqq.utils.ArrayUtils;
import com.tencent.qqlite.R;

class CmShowChangeDressActivity$Dressadapter
  extends BaseAdapter
{
  final CmShowChangeDressActivity activity;
  View.OnClickListener clickListener;
  
  public CmShowChangeDressActivity$Dressadapter(CmShowChangeDressActivity activity, View.OnClickListener clickListener)
  {
    this.activity = activity;
    this.clickListener = clickListener;
  }
  
  @Override
  public int getCount()
  {
    // The count is read from the activity's dressList at each call, so it always follows whatever
    // that list currently holds.
    return this.activity.dressList.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    // Null is returned for every position; getView and the activity's onClick get the dress from
    // dressList by position instead.
    return null;
  }
  
  @Override
  public long getItemId(int position)
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    CmShowChangeDressActivity$ViewHolder viewHolder = null;
    ApolloDressConfig$DressInfo dressInfo = (ApolloDressConfig$DressInfo)this.activity.dressList.get(position);
    View itemView = convertView;
    // A new row is inflated and its child views are looked up once; a recycled row gets its holder
    // back from the tag set here.
    if (itemView == null)
    {
      itemView = View.inflate(this.activity.getActivity(), com.tencent.qqlite.modules.cmshow.R.layout.item_dress, null);
      viewHolder = new CmShowChangeDressActivity$ViewHolder(this.activity);
      viewHolder.checkLayout = ((RelativeLayout)itemView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.dress_check));
      viewHolder.itemBackground = ((RelativeLayout)itemView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.dress_item_bg));
      viewHolder.image = ((URLImageView)itemView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.dress_image));
      viewHolder.nameText = ((TextView)itemView.findViewById(com.tencent.qqlite.R.id.dress_name));
      viewHolder.ownedLabel = ((TextView)itemView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.dress_owned));
      viewHolder.freeLabel = ((TextView)itemView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.dress_free));
      viewHolder.priceLayout = ((RelativeLayout)itemView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.dress_price_layout));
      viewHolder.priceText = ((TextView)itemView.findViewById(com.tencent.qqlite.modules.cmshow.R.id.dress_price));
      viewHolder.progressBar = ((ProgressBar)itemView.findViewById(com.tencent.qqlite.R.id.dress_progress));
      itemView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (CmShowChangeDressActivity$ViewHolder)itemView.getTag();
    }
    this.activity.loadDressImage(viewHolder.image, dressInfo, viewHolder.progressBar);
    viewHolder.nameText.setText(dressInfo.name);
    // The position is stored so that the click listener can map the tapped view back to its dress.
    viewHolder.position = position;
    // The check mark and background are reset on every bind because a recycled row may still show
    // the state of the dress it held before.
    viewHolder.checkLayout.setVisibility(View.GONE);
    viewHolder.itemBackground.setBackground(this.activity.getResources().getDrawable(R.drawable.dress_item_bg_normal));
    // Ownership comes from the dress id being in the card's suit ids, e.g. a dress with id 5 shows
    // as owned when suitIds holds 5, whatever its price.
    if (ArrayUtils.contains(this.activity.suitIds, dressInfo.id))
    {
      viewHolder.ownedLabel.setVisibility(View.VISIBLE);
      // Only an owned dress whose ids match the card's worn set gets the check mark and the
      // selected background.
      if (CmShowChangeDressActivity.accessIsDressWorn(this.activity, this.activity.card, dressInfo.dressIds))
      {
        viewHolder.checkLayout.setVisibility(View.VISIBLE);
        viewHolder.itemBackground.setBackground(this.activity.getResources().getDrawable(R.drawable.dress_item_bg_selected));
      }
      viewHolder.priceLayout.setVisibility(View.GONE);
      viewHolder.freeLabel.setVisibility(View.GONE);
    }
    else
    {
      viewHolder.ownedLabel.setVisibility(View.GONE);
      // An unowned dress priced 0 shows the free label; any other price, e.g. 20, shows the price
      // layout with the text "20".
      if (dressInfo.corns == 0)
      {
        viewHolder.freeLabel.setVisibility(View.VISIBLE);
        viewHolder.priceLayout.setVisibility(View.GONE);
      }
      else
      {
        viewHolder.freeLabel.setVisibility(View.GONE);
        viewHolder.priceLayout.setVisibility(View.VISIBLE);
        viewHolder.priceText.setText(String.valueOf(dressInfo.corns));
      }
    }
    itemView.setOnClickListener(this.clickListener);
    // The tag is set again after binding, so the click listener reads the holder with the updated
    // position.
    itemView.setTag(viewHolder);
    return itemView;
  }
}
