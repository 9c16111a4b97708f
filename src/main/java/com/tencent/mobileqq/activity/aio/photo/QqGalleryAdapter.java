/*
 * Supplies image views for the gallery: each position gets a recycled or new URLImageView showing
 * a URL drawable for its image path. A path naming an existing file is loaded through a
 * custom-protocol URL with the path as its file part; anything else is parsed as a web URL and set
 * to download on its own. Both load at up to 1.5 times the screen size, with the same colour
 * drawable as loading and failure placeholder.
 */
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

public class QqGalleryAdapter extends AbstractImageAdapter
{

  @Override
  public void onItemBound(View view, int position)
  {
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    URLImageView imageView = null;
    if (convertView == null) {
      imageView = new URLImageView(parent.getContext());
    } else {
      imageView = (URLImageView)convertView;
    }
    // Every view gets the same id, so a lookup by id finds the image view whatever the position.
    imageView.setId(R.id.eo);
    QqGalleryImage image = (QqGalleryImage)getImage(position);
    // A null drawable, from a path that is neither an existing file nor a valid URL, is set as is
    // and clears the view.
    imageView.setImageDrawable(loadDrawable(image.path));
    return imageView;
  }

  private URLDrawable loadDrawable(String path)
  {
    URLDrawable drawable = null;
    if (FileUtils.fileExists(path))
    {
      try
      {
        // Three-argument URL(protocol, host, file): if no handler exists for the protocol the
        // constructor throws MalformedURLException, caught below, and the drawable stays null.
        URL url = new URL("protocol_addfriend_image", "addfriend_scanning_icon", path);
        // Target size is 1.5 times the screen, truncated: a 1080 x 1920 screen gives 1620 x 2880.
        // The same colour value is used for both placeholders.
        drawable = URLDrawable.getDrawable(url, (int)(ViewUtils.getScreenWidth() * 1.5F), (int)(ViewUtils.getScreenHeight() * 1.5F), new ColorDrawable(-12303292), new ColorDrawable(-12303292), true);
      }
      catch (MalformedURLException e)
      {
        QLog.d("QqGalleryAdapter", 1, "getDrawable failed: " + e);
      }
    }
    else
    {
      try
      {
        // Reached for any path that is not an existing file; a string with no scheme fails here
        // and leaves the drawable null.
        URL url = new URL(path);
        // 大图
        drawable = URLDrawable.getDrawable(url, (int)(ViewUtils.getScreenWidth() * 1.5F), (int)(ViewUtils.getScreenHeight() * 1.5F), new ColorDrawable(-12303292), new ColorDrawable(-12303292), true);
        // Only remote images are set to download on their own; a local file needs no fetch.
        drawable.setAutoDownload(true);
      }
      catch (MalformedURLException e)
      {
        QLog.d("QqGalleryAdapter", 1, "getDrawable failed: " + e);
      }
    }
    return drawable;
  }
}
