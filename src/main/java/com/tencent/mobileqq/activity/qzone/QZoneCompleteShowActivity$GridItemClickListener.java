/*
 * Opens a tapped grid image in the shared full-size image view. It loads the image at that
 * position at screen-width size, then wires click, download and zoom listeners and animates the
 * zoom from the tapped cell. The listeners it creates reach the activity through this object's
 * activity field.
 */
package com.tencent.mobileqq.activity.qzone;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.qqlite.transfile.URLDrawableHelper;

import java.net.MalformedURLException;
import java.net.URL;

class QZoneCompleteShowActivity$GridItemClickListener implements AdapterView.OnItemClickListener {

    final QZoneCompleteShowActivity activity;
    final URLImageView imageView;
    QZoneCompleteShowActivity$GridItemClickListener(QZoneCompleteShowActivity activity, URLImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View itemView, int position, long id) {
        try {
            String imageUrl = (String)activity.imageUrls.get(position);
            URL url = new URL(imageUrl);
            // Screen width is used for both sides of the requested drawable, so it is square; for
            // example, 1080 by 1080 on a 1080-pixel-wide screen.
            int screen = activity.getWindowManager().getDefaultDisplay().getWidth();
            URLDrawable drawable = URLDrawable.getDrawable(url,
                    screen, screen,
                    new ColorDrawable(0xFF444444),
                    URLDrawableHelper.failedDrawable,false,
                    12.0f);
            drawable.setAutoDownload(true);
            imageView.setImageDrawable(drawable);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The listeners and the zoom are set up even when the URL fails to parse; in that case the
        // view keeps whatever drawable it held before.
        imageView.setOnClickListener(new QZoneCompleteShowActivity$GridItemClickListener$ZoomBackClickListener(this, itemView));
        imageView.setURLDrawableDownListener(new QZoneCompleteShowActivity$GridItemClickListener$ImageLoadListener(this));
        activity.zoomView.zoomFromView(itemView);
        activity.zoomView.setZoomListener(new QZoneCompleteShowActivity$GridItemClickListener$ZoomStateListener(this));
    }
}
