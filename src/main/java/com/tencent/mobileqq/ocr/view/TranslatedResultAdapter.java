/*
 * Feeds translated OCR results into a list view, where each row shows a source text and its
 * translation. setItems supplies the backing list, and getCount reports zero until then, so the
 * list asks for no rows and getView never reads a null list. getView inflates the row layout only
 * when there is no recycled view, and keeps its two TextViews in a holder stored as the view's
 * tag.
 */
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
  
  public TranslatedResultAdapter(OCRResultActivity resultActivity, QQAppInterface qqAppInterface)
  {
    this.activity = resultActivity;
    this.appInterface = qqAppInterface;
  }
  
  @Override
  public int getCount()
  {
    if (this.items != null) {
      return this.items.size();
    }
    return 0;
  }
  
  @Override
  public Object getItem(int position)
  {
    // An empty or unset list gives null here, but a position past the end of a non-empty list
    // still throws.
    if ((this.items != null) && (this.items.size() > 0)) {
      return this.items.get(position);
    }
    return null;
  }
  
  @Override
  public long getItemId(int position)
  {
    // The row id is just the position, so ids change when the list is replaced.
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder;
    View view;
    if (convertView == null)
    {
      holder = new ViewHolder();
      // Inflated with no parent, so the row's layout parameters come from the list view rather
      // than the layout file.
      view = LayoutInflater.from(this.activity).inflate(R.layout.translated_result_item, null);
      holder.source = ((TextView)view.findViewById(R.id.source_text));
      holder.translation = ((TextView)view.findViewById(R.id.translated_text));
      view.setTag(holder);
    }
    else
    {
      // Reuse the recycled row and its cached views
      holder = (ViewHolder)convertView.getTag();
      view = convertView;
    }
    TranslatedResultListItem item = (TranslatedResultListItem)this.items.get(position);
    // A null entry leaves the row's views untouched, so a recycled row keeps the texts of whatever
    // row it showed before.
    if (item != null)
    {
      holder.source.setText(item.getSource());
      holder.translation.setText(item.getTranslation());
    }
    return view;
  }
  
  public void setItems(ArrayList rows)
  {
    // Only the reference is stored, and nothing here tells the list view to redraw.
    this.items = rows;
  }
}
