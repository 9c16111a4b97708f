/*
 * Feeds the language picker from a list of LanguagesListItem rows that the result screen sets and
 * refreshes. Each row uses a new or recycled item view, and a holder tag keeps that view's check
 * image and name text. The check drawable appears only on the selected row.
 */
package com.tencent.mobileqq.ocr.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.ocr.data.LanguagesListItem;
import com.tencent.qqlite.modules.ocr.R;

import java.util.ArrayList;

import unnamed.LanguageViewHolder;

public class LanguagesAdapter extends BaseAdapter
{
  private OCRResultActivity activity;
  public QQAppInterface appInterface;
  /**
   * Untyped list of LanguagesListItem. It is null until setItems runs, and getCount treats that as
   * zero rows.
   */
  private ArrayList items;

  public LanguagesAdapter(OCRResultActivity resultActivity, QQAppInterface qqAppInterface)
  {
    this.activity = resultActivity;
    this.appInterface = qqAppInterface;
  }

  /**
   * Stores the caller's list itself, so selection changes made on that list show after
   * notifyDataSetChanged.
   */
  public void setItems(ArrayList languageItems)
  {
    this.items = languageItems;
  }

  public ArrayList getItems()
  {
    return this.items;
  }

  @Override
  public int getCount()
  {
    if (this.items != null)
      return this.items.size();
    return 0;
  }

  @Override
  public Object getItem(int position)
  {
    return getListItem(position);
  }

  /**
   * Returns null when the list is null or empty. A position outside a non-empty list still throws
   * from get.
   */
  public LanguagesListItem getListItem(int position)
  {
    if ((this.items != null) && (this.items.size() > 0))
      return (LanguagesListItem)this.items.get(position);
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  /**
   * On first use the item layout is inflated and its two child views are cached in a holder set as
   * the tag. Recycled views reuse that holder instead of searching the view again.
   */
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    LanguageViewHolder holder;
    if (convertView == null)
    {
      holder = new LanguageViewHolder();
      convertView = LayoutInflater.from(this.activity).inflate(R.layout.ocr_language_item, parent, false);
      holder.imageView = ((ImageView)convertView.findViewById(R.id.language_check));
      holder.textView = ((TextView)convertView.findViewById(R.id.language_name));
      convertView.setTag(holder);
    }
    else
    {
      holder = (LanguageViewHolder)convertView.getTag();
    }
    // The list view only asks for positions below getCount, so items is non-null whenever this
    // line runs.
    LanguagesListItem item = (LanguagesListItem)this.items.get(position);
    if (item != null)
    {
      // Unselected rows clear the drawable because a recycled view may still show the check from
      // an earlier row.
      if (item.isSelected())
        holder.imageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.language_checked));
      else
        holder.imageView.setImageDrawable(null);
      holder.textView.setText(item.getName());
    }
    return convertView;
  }
}
