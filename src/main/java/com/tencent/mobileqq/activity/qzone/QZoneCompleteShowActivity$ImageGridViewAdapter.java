/*
 * Supplies the thumbnail views for the activity's image grid, one per image URL. Each cell is
 * sized from the activity's precomputed imageWidth, or stretched across the screen when there is
 * only one image. Each cell shows a URLDrawable that downloads itself. Each created or recycled
 * view is also inserted into the activity's imageViews list.
 */
package com.tencent.mobileqq.activity.qzone;

import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.qqlite.R;

import java.net.MalformedURLException;
import java.net.URL;

public class QZoneCompleteShowActivity$ImageGridViewAdapter extends BaseAdapter {

    final QZoneCompleteShowActivity activity;

    public QZoneCompleteShowActivity$ImageGridViewAdapter(QZoneCompleteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.imageUrls.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        URLImageView imageView = null;
        if (view == null) {
            imageView = new URLImageView(activity.getActivity());
        } else {
            imageView = (URLImageView) view;
        }
        // This is the full screen width minus the margin dimension on both sides; for example, a
        // 1080-pixel screen with a 24-pixel margin gives 1032.
        int singleWidth = activity.screenWidth - (int) activity.getResources().getDimension(R.dimen.bz) * 2;
        // Two or more images use square cells of imageWidth; a single image keeps that height but
        // spans singleWidth.
        if (activity.imageUrls.size() > 1) {
            imageView.setLayoutParams(new AbsListView.LayoutParams(activity.imageWidth, activity.imageWidth));
        } else if (activity.imageUrls.size() == 1) {
            imageView.setLayoutParams(new AbsListView.LayoutParams(singleWidth, activity.imageWidth));
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageUrl = (String) activity.imageUrls.get(i);
        try {
            URLDrawable drawable = null;
            URL url = new URL(imageUrl);
            if (activity.imageUrls.size() > 1) {
                drawable = URLDrawable.getDrawable(url, activity.imageWidth, activity.imageWidth, new ColorDrawable(-12303292), URLDrawableHelper.failedDrawable, false, 12.0f);
            } else if (activity.imageUrls.size() == 1) {
                drawable = URLDrawable.getDrawable(url, singleWidth, activity.imageWidth, new ColorDrawable(-12303292), URLDrawableHelper.failedDrawable, false, 12.0f);
            }
            drawable.setAutoDownload(true);
            imageView.setImageDrawable(drawable);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        Log.e("123", "add view at position " + i);
        // add(i, ...) inserts at index i and shifts later entries rather than replacing them. It
        // needs i to be no larger than the list's current size, or it throws
        // IndexOutOfBoundsException.
        activity.imageViews.add(i, imageView);
        return imageView;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }
}
