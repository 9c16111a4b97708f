package com.tencent.mobileqq.activity.aio.photo;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.galleryactivity.AbstractImageAdapter;
import com.tencent.common.galleryactivity.QqGalleryImage;
import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.qqlite.utils.ViewUtils;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Gallery adapter that loads each image either from a local file or from a remote URL.
 */
public class QqGalleryAdapter extends AbstractImageAdapter
{

  @Override
  public void onItemBound(View paramView, int paramInt)
  {
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    URLImageView localURLImageView = null;
    // A recycled view is assumed to be a URLImageView created by this method.
    if (paramView == null) {
      localURLImageView = new URLImageView(paramViewGroup.getContext());
    } else {
      localURLImageView = (URLImageView)paramView;
    }
    localURLImageView.setId(R.id.eo);
    QqGalleryImage localQqGalleryImage = (QqGalleryImage)getImage(paramInt);
    localURLImageView.setImageDrawable(loadDrawable(localQqGalleryImage.path));
    return localURLImageView;
  }

  private URLDrawable loadDrawable(String paramString)
  {
    URLDrawable localURLDrawable = null;
    // An existing local file is wrapped in a custom-protocol URL so URLDrawable loads it from
    // disk. Any other string must parse as a URL.
    if (FileUtils.fileExists(paramString))
    {
      try
      {
        URL localURL = new URL("protocol_addfriend_image", "addfriend_scanning_icon", paramString);
        // The decode size is 1.5 times the screen. For example, a 1080x1920 screen gives
        // 1620x2880. The loading and failure placeholders are the same solid colour.
        localURLDrawable = URLDrawable.getDrawable(localURL, (int)(ViewUtils.getScreenWidth() * 1.5F), (int)(ViewUtils.getScreenHeight() * 1.5F), new ColorDrawable(-12303292), new ColorDrawable(-12303292), true);
      }
      catch (MalformedURLException localMalformedURLException1)
      {
        QLog.d("QqGalleryAdapter", 1, "getDrawable failed: " + localMalformedURLException1);
      }
    }
    else
    {
      try
      {
        URL localURL = new URL(paramString);
        // 大图
        localURLDrawable = URLDrawable.getDrawable(localURL, (int)(ViewUtils.getScreenWidth() * 1.5F), (int)(ViewUtils.getScreenHeight() * 1.5F), new ColorDrawable(-12303292), new ColorDrawable(-12303292), true);
        // Only remote images download automatically.
        localURLDrawable.setAutoDownload(true);
      }
      catch (MalformedURLException localMalformedURLException2)
      {
        QLog.d("QqGalleryAdapter", 1, "getDrawable failed: " + localMalformedURLException2);
      }
    }
    // A malformed URL returns null, and the image view then shows no drawable.
    return localURLDrawable;
  }
}
