/*
 * Feeds a list view in which each row shows two avatar cells side by side, taken from one flat
 * item list: row p binds items 2p and 2p+1. getView inflates a row once and keeps its views in a
 * holder stored as the row's tag. Each bind loads a resource drawable or a scaled thumbnail for
 * each item type, tags each image with its flat index for the shared click listener, and ticks the
 * check box whose index equals selectedPosition. setSelectedPosition also rewrites the check boxes
 * of rows already on screen through refreshCheckedState, which needs setListView to have been
 * called first.
 */
package com.tencent.mobileqq.activity.modify.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.activity.modify.model.ModifyAvatarListViewItem;
import com.tencent.mobileqq.activity.photo.chat.model.ChatPictListViewItem;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.qqlite.R;

import java.util.ArrayList;

public class ModifyAvatarListViewAdapter extends BaseAdapter {

    /**
     * Flat item list in display order; setItems replaces its contents, and selectedPosition and
     * the image tags index into this list, not into rows.
     */
    private ArrayList<ModifyAvatarListViewItem> items = new ArrayList<ModifyAvatarListViewItem>();

    private FPSSwipListView listView;

    private Context context;

    private View.OnClickListener itemClickListener;

    private int screenWidth;

    private float density;

    /**
     * Flat index of the checked item, -1 meaning none; its row is index / 2 and its column is
     * index % 2.
     */
    private int selectedPosition = -1;

    private ArrayList<ModifyAvatarListViewItem> selectedItems = new ArrayList<ModifyAvatarListViewItem>();

    public ModifyAvatarListViewAdapter(Context context) {
        this.context = context;
        density = this.context.getResources().getDisplayMetrics().density;
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A negative position only stores the value, leaving selectedItems and the visible check
        // boxes as they were, so a cleared selection shows only when getView binds the rows again.
        // A position at or past items.size() makes items.get throw.
        if (selectedPosition >= 0) {
            selectedItems.clear();
            selectedItems.add(items.get(selectedPosition));
            // Must follow the store above, since refreshCheckedState reads selectedPosition to
            // find the row and column.
            refreshCheckedState();
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 点击项监听器
     *
     * @param listener
     */
    public void setItemClickListener(View.OnClickListener listener) {
        // Read when getView inflates a row, so it must be set before the list first asks for
        // views; rows created earlier keep the old listener on their left image and right
        // container.
        itemClickListener = listener;
    }

    public void setListView(FPSSwipListView listView) {
        this.listView = listView;
    }

    /**
     * 设置头像列表项
     *
     * @param data
     */
    public void setItems(ArrayList data) {
        // Null input keeps the current items; no notifyDataSetChanged is called here, so the
        // caller refreshes the list itself.
        if (data == null) {
            return;
        }
        items.clear();
        items.addAll(data);
    }

    /**
     * 返回item数量
     */
    @Override
    public int getCount() {
        // Two items per row, rounded up: 5 items give 5/2 + 5%2 = 2 + 1 = 3 rows, the last with
        // only a left cell.
        return items != null ? items.size() / 2 + items.size() % 2 : 0;
    }

    /**
     * 获取item
     */
    public ModifyAvatarListViewItem getItemAt(int position) {
        return items != null ? (ModifyAvatarListViewItem) items.get(position) : null;
    }

    /**
     * 获取item
     */
    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * 获取item id，返回该项的类型
     */
    @Override
    public long getItemId(int position) {
        // Uses the item's type code as its id, indexing the flat list with the given position.
        return items != null ? items.get(position).getType()
                : 304L;
    }

    /**
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ModifyAvatarListViewAdapter$AvatarListViewHolder holder;
        if (convertView == null) {
            // The holder built here is stored as the view tag and read back in the else branch
            // when the row is recycled; refreshCheckedState reads the same tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.modifyavatar_item, parent,
                    false);
            holder = new ModifyAvatarListViewAdapter$AvatarListViewHolder(this);
            holder.leftImage = (URLImageView) convertView.findViewById(R.id.listitemleftimgview);
            holder.leftCheckBox = (CheckBox) convertView.findViewById(R.id.listitemleftcheckbox);
            holder.leftContainer = (ViewGroup) convertView.findViewById(R.id.listitemleftcontainer);
            holder.rightContainer = (ViewGroup) convertView.findViewById(R.id.listitemrightcontainer);
            holder.rightImage = (URLImageView) convertView.findViewById(R.id.listitemrightimgview);
            holder.rightCheckBox = (CheckBox) convertView.findViewById(R.id.listitemrightcheckbox);

            // The left image and right container get their listener once per inflated row; the
            // right image's listener is set on each bind below, because it is removed when a row
            // has no second item.
            holder.leftImage.setOnClickListener(itemClickListener);
            holder.rightContainer.setOnClickListener(itemClickListener);
            holder.rightContainer.setTag(0);
            AlphaHelper.setPressDimming(holder.leftImage);
            AlphaHelper.setPressDimming(holder.rightImage);

            convertView.setTag(holder);
        } else {
            holder = (ModifyAvatarListViewAdapter$AvatarListViewHolder) convertView.getTag();
        }

        // Row 2 maps to items 4 (left) and 5 (right); with 5 items the right cell is cleared by
        // the else branch below.
        int firstIndex = position * 2;
        int secondIndex = position * 2 + 1;

        if (firstIndex < items.size()) {
            holder.leftImage.setTag(firstIndex);
            ModifyAvatarListViewItem item = items.get(firstIndex);
            // Only the first row handles type 304, which hides the left cell and shows the right
            // container; on any other row a 304 item changes nothing.
            if (position == 0) {
                switch (item.getType()) {
                    /**
                     * 资源图片
                     */
                    case 297: {
                        holder.rightContainer.setVisibility(View.GONE);
                        holder.leftContainer.setVisibility(View.VISIBLE);
                        holder.leftImage.setImageDrawable(context.getResources().getDrawable(item.getResId()));
                        holder.leftImage.setBackgroundDrawable(null);
                        // The left box is ticked only when the selection equals this row's left
                        // index; for example selectedPosition 4 ticks it on row 2.
                        boolean checked = selectedPosition == firstIndex ? true : false;
                        holder.leftCheckBox.setChecked(checked);
                        holder.leftCheckBox.setVisibility(View.VISIBLE);
                        break;
                    }
                    /**
                     * 只显示右侧容器
                     */
                    case 304: {
                        holder.rightContainer.setVisibility(View.VISIBLE);
                        holder.leftContainer.setVisibility(View.GONE);
                        break;
                    }
                    /**
                     * 根据图片路径，缩放后展示
                     */
                    case 305: {
                        holder.rightContainer.setVisibility(View.GONE);
                        holder.leftContainer.setVisibility(View.VISIBLE);
                        ChatPictListViewItem.loadThumbnail(holder.leftImage, item.getPath(), screenWidth);

                        holder.leftImage.setBackgroundDrawable(null);
                        boolean checked = selectedPosition == firstIndex ? true : false;
                        holder.leftCheckBox.setChecked(checked);
                        holder.leftCheckBox.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                switch (item.getType()) {
                    case 297: {
                        holder.rightContainer.setVisibility(View.GONE);
                        holder.leftContainer.setVisibility(View.VISIBLE);
                        holder.leftImage.setImageDrawable(context.getResources().getDrawable(item.getResId()));
                        holder.leftImage.setBackgroundDrawable(null);
                        boolean checked = selectedPosition == firstIndex ? true : false;
                        holder.leftCheckBox.setChecked(checked);
                        holder.leftCheckBox.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 305: {
                        holder.rightContainer.setVisibility(View.GONE);
                        holder.leftContainer.setVisibility(View.VISIBLE);
                        ChatPictListViewItem.loadThumbnail(holder.leftImage, item.getPath(), screenWidth);

                        holder.leftImage.setBackgroundDrawable(null);
                        boolean checked = selectedPosition == firstIndex ? true : false;
                        holder.leftCheckBox.setChecked(checked);
                        holder.leftCheckBox.setVisibility(View.VISIBLE);
                        break;
                    }
                    default:
                }
            }

        }

        if (secondIndex < items.size()) {
            holder.rightImage.setTag(secondIndex);
            // Shown again on each bind because the else branch hides it for rows without a second
            // item, and this row view may have been one.
            holder.rightCheckBox.setVisibility(View.VISIBLE);
            ModifyAvatarListViewItem item = items.get(secondIndex);
            if (item.getType() == 297) {
                holder.rightImage.setImageDrawable(context.getResources().getDrawable(item.getResId()));
            } else if (item.getType() == 305) {
                ChatPictListViewItem.loadThumbnail(holder.rightImage, item.getPath(), this.screenWidth);
                holder.rightImage.setBackgroundDrawable(null);
            }

            holder.rightImage.setOnClickListener(itemClickListener);
        } else {
            // No second item: clear the image, drop its click listener and hide its check box so
            // the empty right image reacts to no taps.
            holder.rightImage.setImageDrawable(null);
            holder.rightImage.setOnClickListener(null);
            holder.rightCheckBox.setVisibility(View.GONE);
        }

        // Runs for every row, so a recycled right box never keeps an old tick; secondIndex is
        // always odd and never -1, so with no selection the box stays unchecked.
        boolean checked = selectedPosition == secondIndex ? true : false;
        holder.rightCheckBox.setChecked(checked);

        return convertView;

    }

    private void refreshCheckedState() {
        // Example: selectedPosition 5 gives row 2 and column 1, the right cell.
        int totalRow = selectedPosition / 2;
        int col = selectedPosition % 2;//需要定位到第几列出现选中状态

        int firstPosition = listView.getFirstVisibleItemPosition();
        int lastPosition = listView.getLastVisibleItemPosition();
        // Rows off screen are skipped; they get the right state when getView binds them, since it
        // compares each index with selectedPosition.
        if (totalRow >= firstPosition && totalRow <= lastPosition) {
            // Converts the adapter row to a child index: with first visible row 1, row 2 is child
            // 1.
            totalRow = totalRow - firstPosition;
            for (int i = 0; i < listView.getChildCount(); i++) {
                if (totalRow == i) {
                    //出现选中状态

                    View container = listView.getChildAt(i);
                    ModifyAvatarListViewAdapter$AvatarListViewHolder viewHolder = (ModifyAvatarListViewAdapter$AvatarListViewHolder) container.getTag();
                    if (col == 0) {
                        viewHolder.leftCheckBox.setChecked(true);
                        viewHolder.rightCheckBox.setChecked(false);
                    } else {
                        viewHolder.leftCheckBox.setChecked(false);
                        viewHolder.rightCheckBox.setChecked(true);
                    }
                } else {
                    View container = listView.getChildAt(i);
                    if (container.getTag() != null) {
                        ModifyAvatarListViewAdapter$AvatarListViewHolder viewHolder = (ModifyAvatarListViewAdapter$AvatarListViewHolder) container.getTag();
                        viewHolder.leftCheckBox.setChecked(false);
                        viewHolder.rightCheckBox.setChecked(false);
                    }

                }
            }

        }

    }

}
