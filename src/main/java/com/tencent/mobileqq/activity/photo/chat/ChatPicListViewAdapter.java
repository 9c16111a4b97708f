/*
 * Feeds a list in which each row shows two media items side by side, so row position p maps to
 * flat item indexes 2p and 2p+1. setItems copies a flat item list into the adapter's own list.
 * getView inflates or recycles a row, tags each image with its flat item index and binds the
 * thumbnails and video time labels. The item at flat index 0 is always drawn as a fixed
 * camera-button image rather than a thumbnail. Clicks on either image go to the listener that was
 * set when the row was inflated.
 */
package com.tencent.mobileqq.activity.photo.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.activity.photo.chat.model.ChatPictListViewItem;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.qqlite.R;

import java.util.ArrayList;

/**
 * @class ChatPicListViewAdapter
 * @brief chat图片列表的适配器
 */
public class ChatPicListViewAdapter extends BaseAdapter
{
	private Context context;
    private float density;
    private int screenWidth;
    /**
     * Flat list of items in display order; getView reads it by flat index, not by row position.
     */
    private ArrayList items = new ArrayList();
    /**
     * Attached only when a row is first inflated, so it must be set before the list builds rows;
     * rows created earlier keep the listener they were built with.
     */
    private View.OnClickListener itemClickListener;

    public ChatPicListViewAdapter(Context context) {
        this.context = context;
        this.density = this.context.getResources().getDisplayMetrics().density;
        this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ArrayList getItems() {
        return items;
    }

    /**
     * Null is ignored and keeps the current items. Otherwise the contents are replaced in place,
     * so a list obtained earlier from getItems() sees the new items. The caller must still call
     * notifyDataSetChanged.
     */
    public void setItems(ArrayList items) {
        if (items == null)
            return;
        this.items.clear();
        this.items.addAll(items);
    }

    // 每行显示两个item
    @Override
    public int getCount() {
        int c = 0;

        if (items != null) {
            // Rounds up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, and the last row shows only a
            // left image.
            c = items.size() / 2 + items.size() % 2;
        }

        return c;
    }

    @Override
    public Object getItem(int position) {
        Object r = null;

        if (items != null) {
            // Indexes the flat item list directly, so the argument here is a flat item index such
            // as an image tag, not a row position; a null entry returns null.
            ChatPictListViewItem item = (ChatPictListViewItem) items.get(position);

            if (item != null)
                r = item;
        }

        return r;
    }

    @Override
    public long getItemId(int position) {
        long r = 304L;

        if (items != null) {
            ChatPictListViewItem item = (ChatPictListViewItem) items.get(position);

            r = item.getId();
        }

        return (long)r;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatPicListViewAdapter$PicListViewHolder holder;

        // A new row looks its views up once and stores them in a holder via setTag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ba, parent, false);
            holder = new ChatPicListViewAdapter$PicListViewHolder(this);
            holder.leftImage = (URLImageView)convertView.findViewById(R.id.hl);
            holder.leftTimeLabel = (TextView)convertView.findViewById(R.id.dx);
            holder.rightImage = (URLImageView)convertView.findViewById(R.id.hm);
            holder.rightTimeLabel = (TextView)convertView.findViewById(R.id.iR);
            holder.leftImage.setOnClickListener(this.itemClickListener);
            holder.rightImage.setOnClickListener(this.itemClickListener);
            AlphaHelper.setPressDimming(holder.leftImage);
            AlphaHelper.setPressDimming(holder.rightImage);
            convertView.setTag(holder);
        } else {
            holder = (ChatPicListViewAdapter$PicListViewHolder)convertView.getTag();
        }

        // 默认隐藏时间定格
        holder.leftTimeLabel.setVisibility(View.GONE);
        holder.rightTimeLabel.setVisibility(View.GONE);

        // 左侧的图片
        int leftIndex = position * 2;
        int rightIndex = leftIndex + 1;

        if (leftIndex < items.size()) {
            // The tag carries the flat index that the click listener uses to look up the item and
            // to recognise the camera entry at 0.
            holder.leftImage.setTag(leftIndex);
            ChatPictListViewItem leftItem = (ChatPictListViewItem)items.get(leftIndex);
            // The first item has no thumbnail and is always shown as the camera entry.
            if (leftIndex == 0) {
                holder.leftImage.setImageDrawable(context.getResources().getDrawable(R.drawable.kL));

                // 特别的，为拍照按钮增加实体按钮样式
                holder.leftImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.lv));
            } else {
                ChatPictListViewItem.loadThumbnail(holder.leftImage, leftItem.getMediaInfo(), screenWidth);

                // 取消拍照按钮原有的实体按钮样式
                holder.leftImage.setBackgroundDrawable(null);
                // 更新时间戳
                if (leftItem.isVideo()) {
                    holder.leftTimeLabel.setVisibility(View.VISIBLE);
                    String text = TimeFormatterUtils.formatTime(leftItem.getTime());
                    holder.leftTimeLabel.setText(text);
                }
            }
        }

        // 右侧的图片
        if (rightIndex < items.size()) {
            // Made visible again because this row may have been used before as a last row with an
            // odd item count, where the right image was hidden.
            holder.rightImage.setVisibility(View.VISIBLE);
            holder.rightImage.setTag(rightIndex);
            ChatPictListViewItem rightItem = (ChatPictListViewItem)items.get(rightIndex);
            ChatPictListViewItem.loadThumbnail(holder.rightImage, rightItem.getMediaInfo(), screenWidth);

            // 更新时间戳
            if (rightItem.isVideo()) {
                holder.rightTimeLabel.setVisibility(View.VISIBLE);
                String text = TimeFormatterUtils.formatTime(rightItem.getTime());
                holder.rightTimeLabel.setText(text);
            }
        } else {
            // INVISIBLE rather than GONE keeps the right cell's space in the row's layout.
            holder.rightImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
