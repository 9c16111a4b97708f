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

/**
 * The image list may be null. In that case getCount returns 0 and getItem returns null.
 */
public class PreviewImageAdapter extends BaseAdapter
{
  static final String TAG = "ImageAdapter";
  public static final int THUMB_MIN_SIZE = 36;
  public static final int THUMB_MAX_SIZE = 100;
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
  Drawable errorDrawable;
  /**
   * Holds the loading flag of the item bound last.
   */
  public boolean isLoading;
  /**
   * Color 0 is fully transparent. It is shown while a URLDrawable is still loading.
   */
  private Drawable transparentDrawable = new ColorDrawable(0);

  public PreviewImageAdapter(Context paramContext)
  {
    this.context = paramContext;
    this.handler = new Handler();
    this.density = paramContext.getResources().getDisplayMetrics().density;
    this.errorDrawable = paramContext.getResources().getDrawable(2130838798);
    this.loadingAnimation = ((AnimationDrawable)paramContext.getResources().getDrawable(2130837797));
  }

  /**
   * Same value as THUMB_MIN_SIZE.
   */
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
   * Does nothing until a row has been inflated. Hiding uses INVISIBLE (4), so the bar keeps its
   * space in the layout.
   */
  private void setProgressVisible(boolean paramBoolean)
  {
    if (this.progressBar == null)
      return;
    int i;
    if (paramBoolean)
      i = 0;
    else
      i = 4;
    this.progressBar.setVisibility(i);
  }

  public void setImageList(List paramList)
  {
    this.images = paramList;
    QLog.d("ImageAdapter", "setList,list");
  }

  public void setImagesFromModel(ImagePreviewModel paramImagePreviewModel)
  {
    this.images = paramImagePreviewModel.getImageList();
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
  public Object getItem(int paramInt)
  {
    Object localObject;
    if (this.images != null)
      localObject = this.images.get(paramInt);
    else
      localObject = null;
    return localObject;
  }

  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    PreviewImageHolder localPreviewImageHolder;
    if (paramView == null)
    {
      // With no parent given, layout params from the XML root are not applied.
      paramView = LayoutInflater.from(this.context).inflate(2130903218, null);
      localPreviewImageHolder = new PreviewImageHolder(this);
      localPreviewImageHolder.image = ((URLImageView)paramView.findViewById(2131296266));
      this.progressBar = ((ProgressBar)paramView.findViewById(2131296265));
      paramView.setTag(localPreviewImageHolder);
    }
    else
    {
      localPreviewImageHolder = (PreviewImageHolder)paramView.getTag();
    }
    this.progressBar = ((ProgressBar)paramView.findViewById(2131296265));
    // A null entry, or no list at all, shows errorDrawable and hides progress.
    ImageInfo localImageInfo = (ImageInfo)getItem(paramInt);
    if (localImageInfo == null)
    {
      localPreviewImageHolder.image.setImageDrawable(this.errorDrawable);
      hideProgress();
    }
    else
    {
      this.isLoading = localImageInfo.loading;
      // The bar is shown first. For an item with a path it is then set from the loading flag. For
      // an item without a path it stays visible.
      showProgress();
      if (localImageInfo.path == null)
      {
        if (this.isLoading)
          localPreviewImageHolder.image.setImageDrawable(this.errorDrawable);
        else
          localPreviewImageHolder.image.setImageDrawable(this.transparentDrawable);
      }
      else
      {
        localPreviewImageHolder.image.setURLDrawableDownListener(new PreviewImageDownloadListener(this));
        String str = localImageInfo.path;
        File localFile = new File(str);
        // Only existing local files are loaded. A missing file shows errorDrawable, and so does a
        // URL that cannot be built.
        if (localFile.exists())
        {
          try
          {
            URLDrawable localURLDrawable = URLDrawable.getDrawable(localFile.toURL(), this.transparentDrawable, this.errorDrawable, true);
            localPreviewImageHolder.image.setImageDrawable(localURLDrawable);
          }
          catch (MalformedURLException localMalformedURLException)
          {
            localMalformedURLException.printStackTrace();
            localPreviewImageHolder.image.setImageDrawable(this.errorDrawable);
          }
        }
        else
        {
          localPreviewImageHolder.image.setImageDrawable(this.errorDrawable);
        }
        setProgressVisible(localImageInfo.loading);
      }
    }
    return paramView;
  }
}
