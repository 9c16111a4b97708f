/*
 * Two-column grid adapter for picking local media. Each list row shows two entries of mediaItems,
 * and index 0 may hold a null camera slot. Taps go from the row listener into toggleSelection,
 * which enforces per-type limits and a single-type selection mode, then updates the dimming of
 * visible rows and notifies the listener. Selection order appears as 1-based numbers, which
 * renumberSelections keeps in step with selectedItems. setMaxCount must run before rows are bound,
 * because it creates the selection list.
 */
package com.syteria.common.activities.base.post;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.activity.AlphaHelper;
import com.tencent.mobileqq.activity.photo.LocalMediaInfo;
import com.tencent.mobileqq.fpsreport.FPSSwipListView;
import com.tencent.qqlite.utils.AlbumUtil;
import com.tencent.mobileqq.utils.TimeFormatterUtils;
import com.tencent.mobileqq.utils.WatchSpecificSettings;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter
{
  private Context context;
  private FPSSwipListView listView;
  /**
   * Entry i sits in row i/2 and column i%2 (0 left, 1 right); only the camera slot is null.
   */
  private ArrayList mediaItems = new ArrayList();
  private int maxCount = 1;
  /**
   * Selected entries in selection order; entry i is shown as number i+1. Stays null until
   * setMaxCount is called.
   */
  private ArrayList selectedItems;
  /**
   * Tracks selectedItems.size(): select adds one and deselect subtracts one.
   */
  private int selectedCount = 0;
  /**
   * 0 when nothing is selected, 1 when the first selected entry has media type 0, and 2 when it
   * has media type 1; recomputed after every toggle.
   */
  private int selectionMode;
  public final int TYPE_BASE;
  public final int TYPE_IMAGE;
  public final int TYPE_VIDEO;
  int screenWidth = 0;
  PhotoAdapter$onSelectListener selectListener;

  /**
   * Static bridge that lets the click listener reach the private toggleSelection.
   */
  static void accessToggleSelection(PhotoAdapter adapter, int position, ImageView image, TextView index)
  {
    adapter.toggleSelection(position, image, index);
  }

  public PhotoAdapter(Context ctx, FPSSwipListView view)
  {
    this.TYPE_BASE = 0;
    this.TYPE_IMAGE = 1;
    this.TYPE_VIDEO = 2;
    this.context = ctx;
    this.listView = view;
    // Read once here and used to size every thumbnail.
    this.screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;
  }

  public void addMedia(List list)
  {
    // New entries are appended, then the null camera slot is inserted at index 0, which shifts
    // every entry one place right.
    this.mediaItems.addAll(list);
    // the first slot stays empty for the camera entry
    if (!WatchSpecificSettings.getInstance().isSmallMemory)
      this.mediaItems.add(0, null);
  }

  public void setMaxCount(int count)
  {
    this.maxCount = count;
    // Starts a new empty selection; getView and taps both read selectedItems, so this must run
    // first.
    this.selectedItems = new ArrayList(4);
  }

  @Override
  public Object getItem(int position)
  {
    // Always null; rows are bound by position in getView instead.
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  // every row shows two media items
  @Override
  public int getCount()
  {
    // Example: 5 entries (camera plus 4) give ceil(2.5) = 3 rows, and the last row shows only its
    // left cell.
    return (int)Math.ceil(this.mediaItems.size() / 2.0F);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    PhotoAdapter$ViewHolder holder;
    if (convertView == null)
    {
      convertView = View.inflate(this.context, com.tencent.qqlite.modules.qzone.R.layout.qzone_photo_list_item, null);
      holder = new PhotoAdapter$ViewHolder(this);

      holder.leftImage = ((URLImageView)convertView.findViewById(com.tencent.qqlite.modules.qzone.R.id.left_image));
      holder.leftIndex = ((TextView)convertView.findViewById(com.tencent.qqlite.R.id.left_index));
      holder.leftTime = ((TextView)convertView.findViewById(com.tencent.qqlite.modules.qzone.R.id.left_time));
      holder.leftCheck = ((ImageView)convertView.findViewById(com.tencent.qqlite.modules.qzone.R.id.left_icon));
      holder.rightImage = ((URLImageView)convertView.findViewById(com.tencent.qqlite.modules.qzone.R.id.right_image));
      holder.rightIndex = ((TextView)convertView.findViewById(com.tencent.qqlite.R.id.right_index));
      holder.rightTime = ((TextView)convertView.findViewById(com.tencent.qqlite.modules.qzone.R.id.right_time));
      holder.rightCheck = ((ImageView)convertView.findViewById(com.tencent.qqlite.modules.qzone.R.id.right_icon));

      convertView.setTag(holder);
    }
    else
    {
      holder = (PhotoAdapter$ViewHolder)convertView.getTag();
    }
    // Everything starts hidden so a recycled row shows nothing left over from its previous
    // position.
    holder.leftIndex.setVisibility(View.GONE);
    holder.rightIndex.setVisibility(View.GONE);

    holder.leftImage.setVisibility(View.GONE);
    holder.rightImage.setVisibility(View.GONE);

    holder.leftTime.setVisibility(View.GONE);
    holder.rightTime.setVisibility(View.GONE);

    holder.leftCheck.setVisibility(View.GONE);
    holder.rightCheck.setVisibility(View.GONE);

    // A new listener is created on each bind and attached to both images and both index views.
    View.OnClickListener cl = createClickListener(holder);
    holder.leftImage.setOnClickListener(cl);
    holder.leftImage.setAlpha(1.0F);
    holder.rightImage.setOnClickListener(cl);
    holder.rightImage.setAlpha(1.0F);
    holder.leftIndex.setOnClickListener(cl);
    holder.rightIndex.setOnClickListener(cl);

    // Example: row 3 covers entries 6 and 7.
    int posLeft = position * 2;
    int posRight = posLeft + 1;
    holder.leftImage.setTag(Integer.valueOf(posLeft));
    holder.rightImage.setTag(Integer.valueOf(posRight));
    if (posLeft < this.mediaItems.size())
    {
      holder.leftImage.setVisibility(View.VISIBLE);
      holder.leftImage.setTag(Integer.valueOf(posLeft));
      LocalMediaInfo imgObj = (LocalMediaInfo)this.mediaItems.get(posLeft);
      // A null entry is the camera slot, which gets the camera icon and no index, duration or
      // dimming.
      if (imgObj == null)
      {
        holder.leftImage.setImageDrawable(this.context.getResources().getDrawable(R.drawable.photo_camera_icon));
        holder.leftImage.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.photo_camera_bg));
        AlphaHelper.setPressDimming(holder.leftImage);
      }
      else
      {
        bindThumbnail(holder.leftImage, imgObj);
        showSelectionIndex(holder.leftIndex, posLeft);
        if (imgObj.isVideo)
          showTimestamp(holder.leftTime, holder.leftCheck, imgObj.duration);
        updateItemAlpha(holder.leftImage, imgObj);
      }
    }

    // Right cells are never the null slot, since that is only at index 0, a left cell.
    if (posRight < this.mediaItems.size())
    {
      holder.rightImage.setVisibility(View.VISIBLE);
      holder.rightImage.setTag(Integer.valueOf(posRight));
      bindThumbnail(holder.rightImage, (LocalMediaInfo)this.mediaItems.get(posRight));
      showSelectionIndex(holder.rightIndex, posRight);
      LocalMediaInfo imgObj = (LocalMediaInfo)this.mediaItems.get(posRight);
      if (imgObj.isVideo)
        showTimestamp(holder.rightTime, holder.rightCheck, imgObj.duration);
      updateItemAlpha(holder.rightImage, imgObj);
    }
    return convertView;
  }

  private void showTimestamp(TextView time, ImageView check, long date)
  {
    check.setVisibility(View.VISIBLE);
    time.setVisibility(View.VISIBLE);
    time.setText(TimeFormatterUtils.formatDuration(date));
  }

  private void bindThumbnail(URLImageView imageView, LocalMediaInfo media)
  {
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();

    // Square cells are half of the screen width minus the grid spacing, truncated. Example: 1080
    // px with 12 px spacing gives 1068 / 2 = 534 px.
    params.width = ((int)(this.screenWidth - this.context.getResources().getDimension(R.dimen.photo_grid_spacing)) / 2);
    params.height = ((int)(this.screenWidth - this.context.getResources().getDimension(R.dimen.photo_grid_spacing)) / 2);

    imageView.setLayoutParams(params);

    loadImage(imageView, AlbumUtil.getThumbnailUrl(media, params.width), media, params.width);

    // In mode 1, entries of media type 1 cannot be selected, so their press feedback is removed.
    if ((AlbumUtil.getMediaType(media) == 1) && (this.selectionMode == 1))
      AlphaHelper.clearPressDimming(imageView);
    else
      AlphaHelper.setPressDimming(imageView);
  }

  private void loadImage(URLImageView imageView, URL thumbnailUrl, LocalMediaInfo media, int width)
  {
    // Without a thumbnail URL, the view keeps whatever drawable it already had.
    if (thumbnailUrl != null)
    {
      // Requested at width by width to fill the square cell; the media info is kept as the
      // drawable's tag.
      URLDrawable drawable = URLDrawable.getDrawable(thumbnailUrl, width, width, null, null, true);

      drawable.setTag(media);
      drawable.startDownload();
      imageView.setImageDrawable(drawable);
    }
  }

  private void showSelectionIndex(TextView index, int position)
  {
    Object mediaInfo = this.mediaItems.get(position);

    // The number shown is the 1-based position in selectedItems; unselected entries leave the
    // index hidden.
    int selectedIndex = this.selectedItems.indexOf(mediaInfo);
    if (selectedIndex >= 0)
    {
      index.setVisibility(View.VISIBLE);
      index.setText(selectedIndex + 1 + "");
    }
  }

  private View.OnClickListener createClickListener(PhotoAdapter$ViewHolder holder)
  {
    return new PhotoAdapter$PhotoClickListener(this, holder);
  }

  private void toggleSelection(int position, ImageView image, TextView index)
  {
    LocalMediaInfo mediaInfo = (LocalMediaInfo)this.mediaItems.get(position);
    // Type-1 entries are allowed unless the mode is 1, with a cap of 1. Type-0 entries are allowed
    // unless the mode is 2, with a cap of 4. Anything else shows a conflict toast. Example: in
    // mode 1 with four entries selected, a fifth type-0 tap shows the limit toast, while tapping a
    // selected one deselects it.
    if ((AlbumUtil.getMediaType(mediaInfo) == 1) && (this.selectionMode != 1))
      trySelect(mediaInfo, image, index, 1, R.string.select_limit_one);
    else if ((AlbumUtil.getMediaType(mediaInfo) == 0) && (this.selectionMode != 2))
      trySelect(mediaInfo, image, index, 4, R.string.select_limit_four);
    else
      QQToast.makeText(this.context, R.string.select_type_conflict, 0).show();
    // Recomputed from the first selected entry; emptying the selection returns to mode 0.
    if (this.selectedItems.size() == 0)
      this.selectionMode = 0;
    else if (AlbumUtil.getMediaType((LocalMediaInfo)this.selectedItems.get(0)) == 0)
      this.selectionMode = 1;
    else if (AlbumUtil.getMediaType((LocalMediaInfo)this.selectedItems.get(0)) == 1)
      this.selectionMode = 2;

    refreshVisibleItems();
  }

  private void refreshVisibleItems()
  {
    // Covers visible rows only; off-screen rows get their alpha when getView binds them.
    int count = this.listView.getLastVisibleItem() - this.listView.getFirstVisibleItem() + 1;
    for (int i = 0; i < count; i++)
    {
      View row = this.listView.getChildAt(i);
      int posLeft = (this.listView.getFirstVisibleItem() + i) * 2;
      int posRight = posLeft + 1;
      if (posLeft < this.mediaItems.size())
      {
        View left = row.findViewById(com.tencent.qqlite.modules.qzone.R.id.left_image);
        updateItemAlpha(left, (LocalMediaInfo)this.mediaItems.get(posLeft));
        // updateItemAlpha only dims, so full opacity is restored here once the selection is empty.
        if (this.selectionMode == 0)
          left.setAlpha(1.0F);
      }
      if (posRight < this.mediaItems.size())
      {
        View right = row.findViewById(com.tencent.qqlite.modules.qzone.R.id.right_image);
        updateItemAlpha(right, (LocalMediaInfo)this.mediaItems.get(posRight));
        if (this.selectionMode == 0)
          right.setAlpha(1.0F);
      }
    }
  }

  private void updateItemAlpha(View image, LocalMediaInfo mediaInfo)
  {
    if (mediaInfo == null)
      return;
    if (mediaInfo.isVideo)
    {
      // Video entries are dimmed while anything is selected, except one whose path matches the
      // first selected entry. Other entries are dimmed only in mode 2.
      if ((this.selectionMode != 0) && (!mediaInfo.path.equals(((LocalMediaInfo)this.selectedItems.get(0)).path)))
        image.setAlpha(0.5F);
    }
    else if (this.selectionMode == 2)
      image.setAlpha(0.5F);
  }

  public boolean isSelectionLocked()
  {
    // True once an entry of media type 1 is selected.
    return this.selectionMode == 2;
  }

  /**
   * The cap comes from the maxCount parameter, not the field; the last parameter is the string
   * resource for the limit toast.
   */
  private void trySelect(LocalMediaInfo mediaInfo, ImageView image, TextView index, int maxCount, int view)
  {
    // A tap on an already selected entry deselects it whatever the cap.
    if (this.selectedItems.contains(mediaInfo))
    {
      index.setVisibility(View.GONE);
      deselect(image, index);
    }
    else if (this.selectedCount < maxCount)
    {
      index.setVisibility(View.VISIBLE);
      select(image, index);
    }
    else
    {
      QQToast.makeText(this.context, view, 0).show();
    }
  }

  private void select(View v, TextView index)
  {
    // The position comes from the image tag set in getView.
    int position = ((Integer)v.getTag()).intValue();
    this.selectedItems.add(this.mediaItems.get(position));
    this.selectedCount += 1;
    // New selections are appended, so the count is also this entry's 1-based order.
    index.setText(this.selectedCount + "");

    if (this.selectListener != null)
      this.selectListener.onSelected(this.selectedCount, this.selectedItems);
  }

  private void deselect(View v, TextView index)
  {
    int position = ((Integer)v.getTag()).intValue();
    this.selectedCount -= 1;
    // Removes the first matching entry; the numbers of later selections then shift down by one.
    this.selectedItems.remove(this.mediaItems.get(position));
    renumberSelections();

    if (this.selectListener != null)
      this.selectListener.onUnselected(this.selectedCount, this.selectedItems);
  }

  private void renumberSelections()
  {
    for (int i = 0; i < this.selectedItems.size(); i++)
    {
      // Example: with entries 3, 5 and 8 selected, removing 5 relabels entry 3 as 1 (row 1, right)
      // and entry 8 as 2 (row 4, left).
      int index = this.mediaItems.indexOf(this.selectedItems.get(i));

      int row = index / 2;
      int col = index % 2;
      int firstVisible = this.listView.getFirstVisibleItem();
      int lastVisible = this.listView.getLastVisibleItem();

      // Only rows on screen are relabelled; other rows get their numbers from showSelectionIndex
      // when bound.
      if ((row >= firstVisible) && (row <= lastVisible))
      {
        PhotoAdapter$ViewHolder holder = (PhotoAdapter$ViewHolder)this.listView.getChildAt(row - firstVisible).getTag();
        if (col == 0)
          holder.leftIndex.setText(i + 1 + "");
        else
          holder.rightIndex.setText(i + 1 + "");
      }
    }
  }

  public void setSelectListener(PhotoAdapter$onSelectListener selectListener)
  {
    // May be null, since each callback site checks for it before calling.
    this.selectListener = selectListener;
  }
}
