/*
 * Supplies a fixed grid of ten emoji cells. getView inflates a cell or reuses one, sizes new cells
 * from dimension resources, loads the image for the cell's position through getEmojiDrawable, and
 * attaches the shared click listener. Each image view is tagged with its boxed position, so one
 * listener can tell which emoji was tapped. The static lookup can also be called on its own to
 * turn a stored position back into its drawable.
 */
package com.tencent.mobileqq.addfriend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.qqlite.R;

public class EmojiAdapter
  extends BaseAdapter
{
  /**
   * Shared by every cell; it is set once in the constructor and attached to each image view in
   * getView.
   */
  View.OnClickListener clickListener;
  
  public EmojiAdapter(View.OnClickListener clickListener)
  {
    this.clickListener = clickListener;
  }
  
  /**
   * Maps a position to one of the ten emoji drawables, so position 3 yields emoji_3; any position
   * outside 0 to 9 yields null.
   */
  public static Drawable getEmojiDrawable(Context context, int position)
  {
    Drawable drawable;
    switch (position)
    {
    case 0: 
      drawable = context.getResources().getDrawable(R.drawable.emoji_0);
      break;
    case 1: 
      drawable = context.getResources().getDrawable(R.drawable.emoji_1);
      break;
    case 2: 
      drawable = context.getResources().getDrawable(R.drawable.emoji_2);
      break;
    case 3: 
      drawable = context.getResources().getDrawable(R.drawable.emoji_3);
      break;
    case 4: 
      drawable = context.getResources().getDrawable(R.drawable.emoji_4);
      break;
    case 5: 
      drawable = context.getResources().getDrawable(R.drawable.emoji_5);
      break;
    case 6: 
      drawable = context.getResources().getDrawable(R.drawable.emoji_6);
      break;
    case 7: 
      drawable = context.getResources().getDrawable(R.drawable.emoji_7);
      break;
    case 8: 
      drawable = context.getResources().getDrawable(R.drawable.emoji_8);
      break;
    case 9: 
      drawable = context.getResources().getDrawable(R.drawable.emoji_9);
      break;
    default: 
      drawable = null;
      break;
    }
    return drawable;
  }
  
  @Override
  public int getCount()
  {
    // Fixed at ten, so positions stay within the 0 to 9 range that getEmojiDrawable maps.
    return 10;
  }
  
  @Override
  public Object getItem(int position)
  {
    // Cells carry no data object; callers identify an emoji by position, through getItemId or the
    // image view's tag.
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
    Context context = parent.getContext();
    // Only new cells are inflated and sized; a recycled cell keeps the layout params it was given
    // here.
    if (convertView == null)
    {
      convertView = View.inflate(context, R.layout.emoji_item, null);
      int width = (int)context.getResources().getDimension(R.dimen.emoji_item_width);
      int height = (int)context.getResources().getDimension(R.dimen.emoji_item_height);
      // AbsListView.LayoutParams is the params type an adapter view expects for its children, and
      // the view was inflated without a parent, so it has none yet.
      convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
    }
    ImageView imageView = (ImageView)convertView.findViewById(R.id.emoji_image);
    int size = (int)context.getResources().getDimension(R.dimen.emoji_icon_size);
    Drawable drawable = getEmojiDrawable(context, position);
    drawable.setBounds(0, 0, size, size);
    imageView.setImageDrawable(drawable);
    imageView.setOnClickListener(this.clickListener);
    // The tag is rewritten on every bind because a recycled cell would otherwise report the
    // position it showed last.
    imageView.setTag(Integer.valueOf(position));
    AlphaHelper.setPressDimming(imageView);
    return convertView;
  }
}
