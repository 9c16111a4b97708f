package com.tencent.mobileqq.ocr.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.ocr.data.TranslatedResultListItem;
import com.tencent.qqlite.modules.ocr.R;

import java.util.ArrayList;

import unnamed.ViewHolder;

public class TranslatedResultAdapter extends BaseAdapter
{
  private OCRResultActivity activity;
  public QQAppInterface appInterface;
  private ArrayList items;
  
  public TranslatedResultAdapter(OCRResultActivity paramOCRResultActivity, QQAppInterface paramQQAppInterface)
  {
    this.activity = paramOCRResultActivity;
    this.appInterface = paramQQAppInterface;
  }
  
  @Override
  public int getCount()
  {
    // Returns 0 until setItems gives a non-null list, so the list shows no rows.
    if (this.items != null) {
      return this.items.size();
    }
    return 0;
  }
  
  @Override
  public Object getItem(int paramInt)
  {
    // Null or empty lists give null; a non-empty list with an out-of-range position still throws
    // from ArrayList.get.
    if ((this.items != null) && (this.items.size() > 0)) {
      return this.items.get(paramInt);
    }
    return null;
  }
  
  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }
  
  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder holder;
    View view;
    if (paramView == null)
    {
      holder = new ViewHolder();
      view = LayoutInflater.from(this.activity).inflate(R.layout.translated_result_item, null);
      holder.source = ((TextView)view.findViewById(R.id.source_text));
      holder.translation = ((TextView)view.findViewById(R.id.translated_text));
      // The tag keeps the holder so recycled rows skip the findViewById lookups.
      view.setTag(holder);
    }
    else
    {
      // Reuse the recycled row and its cached views
      holder = (ViewHolder)paramView.getTag();
      view = paramView;
    }
    TranslatedResultListItem item = (TranslatedResultListItem)this.items.get(paramInt);
    if (item != null)
    {
      holder.source.setText(item.getSource());
      holder.translation.setText(item.getTranslation());
    }
    return view;
  }
  
  public void setItems(ArrayList paramArrayList)
  {
    // Keeps the caller's list reference as is; after changing it, call notifyDataSetChanged to
    // refresh rows.
    this.items = paramArrayList;
  }
}
