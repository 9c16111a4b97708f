/*
 * Gallery adapter that shows an avatar in a URLImageView, using the full-size image when its file
 * exists on disk and the thumbnail otherwise. Drawables for both paths are built on first use and
 * kept in one map keyed by path, so later views of the same image reuse them.
 */
package com.tencent.mobileqq.activity.avatar;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.common.galleryactivity.AbstractImageAdapter;
import com.tencent.commonsdk.cache.QQConcurrentHashMap;
import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.mobileqq.utils.FileUtils;
import com.tencent.qqlite.utils.ViewUtils;
import com.tencent.qphone.base.util.QLog;

import java.net.MalformedURLException;
import java.net.URL;

public class AvatarGalleryAdapter extends AbstractImageAdapter {
    /**
     * These two fields must stay declared above drawableCache: field initializers run in order, so
     * moving them below would hand the map their default zeros.
     */
    int initialCapacity = 0;
    int concurrencyLevel = 2;
    QQConcurrentHashMap drawableCache = new QQConcurrentHashMap(this.initialCapacity, this.concurrencyLevel);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        URLImageView imageView;
        // Reuses a recycled view when the gallery supplies one, which is assumed to be a
        // URLImageView created here.
        if (convertView == null) {
            imageView = new URLImageView(parent.getContext());
        } else {
            imageView = (URLImageView) convertView;
        }

        loadImage((AvatarGalleryImage) getGalleryImage(position), imageView);
        return imageView;
    }

    @Override
    public void onItemSelected(View view, int position) {
    }

    public void loadImage(AvatarGalleryImage image, URLImageView imageView) {
        // Both URLs are built before either cache lookup. new URL throws MalformedURLException
        // when no handler is registered for these custom protocols; in that case nothing is set on
        // the view and the error is only logged.
        try {
            URL thumbLocation = new URL("profile_img_thumb", null, image.thumbUrl);
            URL bigLocation = new URL("profile_img_big", null, image.bigUrl);
            URLDrawable thumbDrawable;
            URLDrawable drawable;
            if (this.drawableCache.containsKey(image.thumbUrl)) {
                thumbDrawable = (URLDrawable) this.drawableCache.get(image.thumbUrl);
            } else {
                // The thumbnail is requested at 0 by 0, and the same solid color serves as both
                // the loading and the failure placeholder.
                drawable = URLDrawable.getDrawable(thumbLocation, 0, 0,
                        new ColorDrawable(-12303292), new ColorDrawable(-12303292));
                drawableCache.put(image.thumbUrl, drawable);
                thumbDrawable = drawable;
            }

            URLDrawable bigDrawable;
            if (drawableCache.containsKey(image.bigUrl)) {
                bigDrawable = (URLDrawable) this.drawableCache.get(image.bigUrl);
            } else {
                // The full-size image is requested as a square the width of the screen.
                drawable = URLDrawable.getDrawable(bigLocation, ViewUtils.getScreenWidth(), ViewUtils.getScreenWidth(),
                        new ColorDrawable(-12303292), new ColorDrawable(-12303292));
                drawableCache.put(image.bigUrl, drawable);
                bigDrawable = drawable;
            }

            // Show the large avatar once its file is on disk, else the thumbnail
            if (FileUtils.fileExists(image.bigUrl)) {
                imageView.setImageDrawable(bigDrawable);
            } else {
                imageView.setImageDrawable(thumbDrawable);
            }
        } catch (MalformedURLException e) {
            QLog.d("AvatarGalleryAdapter", 1, "loadimage error: " + e);
        }
    }
}
