/*
 * Feeds a list of ImageInfo entries to preview cells, each holding a URLImageView and a progress
 * bar. Existing local files load through URLDrawable with a transparent placeholder and an error
 * image. Missing items, paths or files show the error image directly. The list comes from
 * setImageList or from an ImagePreviewModel. The progressBar field follows whichever cell was
 * bound last.
 */
package com.tencent.qqlite.filemanager.data;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.activity.ImagePreviewModel;
import com.tencent.qqlite.activity.photo.ImageInfo;

import java.io.File;
import java.net.MalformedURLException;
import java.util.List;

import unnamed.PreviewImageDownloadListener;
import unnamed.PreviewImageHolder;

public class PreviewImageAdapter extends BaseAdapter
{
  static final String TAG = "ImageAdapter";
  public static final int THUMB_MIN_SIZE = 36;
  public static final int THUMB_MAX_SIZE = 100;
  /**
   * Screen density, read once at construction.
   */
  protected float density;
  protected Context context;
  List images;
  Handler handler;
  Drawable placeholder = null;
  AnimationDrawable loadingAnimation = null;
  /**
   * Points to the bar of the most recently bound row. showProgress and hideProgress affect only
   * that row.
   */
  ProgressBar progressBar = null;
  /**
   * Shown for a null item, for a null path while loading, for a missing file or a malformed URL,
   * and passed to URLDrawable as its failure image.
   */
  Drawable errorDrawable;
  /**
   * Holds the loading flag of the most recently bound item only.
   */
  public boolean isLoading;
  /**
   * ColorDrawable(0) is fully transparent. It serves as the load placeholder and as the image for
   * an item with no path that is not loading.
   */
  private Drawable transparentDrawable = new ColorDrawable(0);

  public PreviewImageAdapter(Context ctx)
  {
    this.context = ctx;
    this.handler = new Handler();
    this.density = ctx.getResources().getDisplayMetrics().density;
    this.errorDrawable = ctx.getResources().getDrawable(2130838798);
    this.loadingAnimation = ((AnimationDrawable)ctx.getResources().getDrawable(2130837797));
  }

  public int getThumbMinSize()
  {
    return 36;
  }

  public final void showProgress()
  {
    setProgressVisible(true);
  }

  private void hideProgress()
  {
    setProgressVisible(false);
  }

  /**
   * Does nothing before the first getView has set progressBar. 0 and 4 are View.VISIBLE and
   * View.INVISIBLE, so a hidden bar still keeps its layout space.
   */
  private void setProgressVisible(boolean visible)
  {
    if (this.progressBar == null)
      return;
    int i;
    if (visible)
      i = 0;
    else
      i = 4;
    this.progressBar.setVisibility(i);
  }

  /**
   * A null list is allowed: getCount then reports 0 and getItem returns null.
   */
  public void setImageList(List imageList)
  {
    this.images = imageList;
    QLog.d("ImageAdapter", "setList,list");
  }

  public void setImagesFromModel(ImagePreviewModel model)
  {
    this.images = model.getImageList();
    QLog.d("ImageAdapter", "setList,model");
  }

  @Override
  public int getCount()
  {
    int i;
    if (this.images != null)
      i = this.images.size();
    else
      i = 0;
    return i;
  }

  @Override
  public Object getItem(int position)
  {
    Object item;
    if (this.images != null)
      item = this.images.get(position);
    else
      item = null;
    return item;
  }

  @Override
  public long getItemId(int position)
  {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    PreviewImageHolder holder;
    if (convertView == null)
    {
      // Inflated with no parent, then paired with a new holder stored in the tag for reuse.
      convertView = LayoutInflater.from(this.context).inflate(2130903218, null);
      holder = new PreviewImageHolder(this);
      holder.image = ((URLImageView)convertView.findViewById(2131296266));
      this.progressBar = ((ProgressBar)convertView.findViewById(2131296265));
      convertView.setTag(holder);
    }
    else
    {
      holder = (PreviewImageHolder)convertView.getTag();
    }
    // Looked up again on every bind, recycled views included, so the field and
    // showProgress/hideProgress always point at the cell just bound.
    this.progressBar = ((ProgressBar)convertView.findViewById(2131296265));
    ImageInfo imageInfo = (ImageInfo)getItem(position);
    // Reached when the list is null, and also when the entry itself is null.
    if (imageInfo == null)
    {
      holder.image.setImageDrawable(this.errorDrawable);
      hideProgress();
    }
    else
    {
      this.isLoading = imageInfo.loading;
      // Shown at first. When a path exists, the bar is later set to follow the loading flag. With
      // no path it stays visible.
      showProgress();
      if (imageInfo.path == null)
      {
        if (this.isLoading)
          holder.image.setImageDrawable(this.errorDrawable);
        else
          holder.image.setImageDrawable(this.transparentDrawable);
      }
      else
      {
        // A new listener is attached on every bind, replacing the one left on a recycled view.
        holder.image.setURLDrawableDownListener(new PreviewImageDownloadListener(this));
        String imagePath = imageInfo.path;
        File file = new File(imagePath);
        if (file.exists())
        {
          try
          {
            // file.toURL turns the local path into the URL that URLDrawable loads. The transparent
            // drawable shows until loading ends and the error drawable shows if it fails.
            URLDrawable drawable = URLDrawable.getDrawable(file.toURL(), this.transparentDrawable, this.errorDrawable, true);
            holder.image.setImageDrawable(drawable);
          }
          catch (MalformedURLException e)
          {
            e.printStackTrace();
            holder.image.setImageDrawable(this.errorDrawable);
          }
        }
        else
        {
          holder.image.setImageDrawable(this.errorDrawable);
        }
        // Leaves the bar visible only while the item reports loading.
        setProgressVisible(imageInfo.loading);
      }
    }
    return convertView;
  }
}
