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

/**
 * Items may be null until setItems is called. Every read below treats null as an empty list.
 */
public class LanguagesAdapter extends BaseAdapter
{
  private OCRResultActivity activity;
  public QQAppInterface appInterface;
  private ArrayList items;

  public LanguagesAdapter(OCRResultActivity paramOCRResultActivity, QQAppInterface paramQQAppInterface)
  {
    this.activity = paramOCRResultActivity;
    this.appInterface = paramQQAppInterface;
  }

  /**
   * Stores the caller's list itself, so later changes to that list appear after
   * notifyDataSetChanged.
   */
  public void setItems(ArrayList paramArrayList)
  {
    this.items = paramArrayList;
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
  public Object getItem(int paramInt)
  {
    return getListItem(paramInt);
  }

  public LanguagesListItem getListItem(int paramInt)
  {
    // A null or empty list gives null. On a non-empty list an out-of-range index throws from
    // ArrayList.get.
    if ((this.items != null) && (this.items.size() > 0))
      return (LanguagesListItem)this.items.get(paramInt);
    return null;
  }

  @Override
  public long getItemId(int paramInt)
  {
    // The position serves as the id, so ids change when the list is replaced.
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    LanguageViewHolder localLanguageViewHolder;
    // Recycled rows reuse the holder from their tag, so findViewById runs only once per inflated
    // row.
    if (paramView == null)
    {
      localLanguageViewHolder = new LanguageViewHolder();
      paramView = LayoutInflater.from(this.activity).inflate(R.layout.ocr_language_item, paramViewGroup, false);
      localLanguageViewHolder.imageView = ((ImageView)paramView.findViewById(R.id.language_check));
      localLanguageViewHolder.textView = ((TextView)paramView.findViewById(R.id.language_name));
      paramView.setTag(localLanguageViewHolder);
    }
    else
    {
      localLanguageViewHolder = (LanguageViewHolder)paramView.getTag();
    }
    // Reads items directly. Positions come from getCount, so the list is non-null and large enough
    // here.
    LanguagesListItem localLanguagesListItem = (LanguagesListItem)this.items.get(paramInt);
    if (localLanguagesListItem != null)
    {
      // Both branches set the image, so a recycled row never keeps an old checkmark.
      if (localLanguagesListItem.isSelected())
        localLanguageViewHolder.imageView.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.language_checked));
      else
        localLanguageViewHolder.imageView.setImageDrawable(null);
      localLanguageViewHolder.textView.setText(localLanguagesListItem.getName());
    }
    return paramView;
  }
}
