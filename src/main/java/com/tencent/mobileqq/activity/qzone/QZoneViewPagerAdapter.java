/*
 * Pager adapter for a full-screen image viewer. loadPictureUrls fills the URL list from a feed's
 * pictures, and instantiateItem inflates one page per position, starts its image download and
 * wires click, long-press and load listeners. Those helper classes read and write the adapter's
 * package fields (detailHolder, mode, zoomView, watchDialog, shownImage, videoListener), so these
 * fields must be set before pages are built. setPrimaryItem records the page on screen for the
 * save action, and notifyDataSetChanged arms a counter so the existing pages get rebuilt.
 */
package com.tencent.mobileqq.activity.qzone;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.syteria.module.feedcomponent.ui.ViewDetailHolder;
import com.syteria.proxy.feedcomponent.model.BusinessFeedData;
import com.syteria.proxy.feedcomponent.model.CellPictureInfo;
import com.syteria.proxy.feedcomponent.model.PictureItem;
import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawable.URLDrawableOptions;
import com.tencent.image.URLImageView;
import com.tencent.qqlite.transfile.URLDrawableHelper;
import com.tencent.mobileqq.utils.QQwatchDialog;
import com.tencent.mobileqq.utils.ZoomView;
import com.tencent.mobileqq.utils.file.PicSavePresenter;
import com.tencent.qqlite.R;
import com.tencent.widget.LongClickLayout;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class QZoneViewPagerAdapter extends PagerAdapter {
    /**
     * Views of the most recently built page. Each instantiateItem overwrites them, so they are not
     * necessarily the page on screen.
     */
    URLImageView mainImage;
    ImageView videoButton;
    Context context;
    private List pictureUrls;
    ZoomView zoomView;
    /**
     * Decides how PageClickListener maps a position to a holder image view: 0 means two fixed
     * views, 1 means one view per position.
     */
    int mode;
    ViewDetailHolder detailHolder;
    /**
     * When true, getCount reports a single page, and that page shows detailHolder.drawableRes when
     * the URL list is empty.
     */
    private boolean placeholderMode;
    /**
     * Number of getItemPosition calls still to answer with POSITION_NONE after a data change.
     */
    private int pendingRefresh;
    LongClickLayout pageLayout;
    QQwatchDialog watchDialog;
    QZoneViewPagerAdapter$videoListener videoListener;
    PicSavePresenter picSavePresenter;
    View.OnClickListener saveClickListener;
    /** The image of the page on screen, which the save button saves. */
    URLImageView shownImage;

    @Override
    public int getCount() {
        // Placeholder mode reports one page whatever the list holds; otherwise the count expects
        // loadPictureUrls to have run.
        if(placeholderMode){
            return 1;
        }else{
            return pictureUrls.size();
        }
    }

    public void loadPictureUrls(BusinessFeedData data) {
        List<String> urls = new ArrayList<String>();
        CellPictureInfo cellPictureInfo = data.getPictureInfo();
        // Each picture adds at most one URL: the big URL if it is non-empty, else the list URL. A
        // picture with both empty is dropped, so for pictures [big a, list-only b, both empty] the
        // list is [a, b] and list indexes can drift from picture indexes.
        final int size = cellPictureInfo.pictures.size();
        for (int index = 0; index < size; index++) {
            String url = ((PictureItem) cellPictureInfo.pictures.get(index)).bigUrl.url;
            String lisntUrl = ((PictureItem) cellPictureInfo.pictures.get(index)).listUrl.url;
            if (!TextUtils.isEmpty(url)) {
                urls.add(url);
            } else if (!TextUtils.isEmpty(lisntUrl)) {
                urls.add(lisntUrl);
            }

        }
        pictureUrls = urls;
        // Goes through the override below, so pendingRefresh is armed with the new count.
        notifyDataSetChanged();
    }
    @Override
    public int getItemPosition(Object object) {
        // Every current page is recreated once after a data change
        if (pendingRefresh > 0) {
            // With 3 URLs, pendingRefresh is 3, so the next three queries return POSITION_NONE and
            // the pages are recreated; later queries fall back to the default answer.
            pendingRefresh--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before the super call, so the pager's getItemPosition queries that follow it see the
        // armed count.
        pendingRefresh = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own keys, because instantiateItem returns the inflated layout itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        pageLayout = (LongClickLayout)LayoutInflater.from(context).inflate(R.layout.qzone_image_viewer_layout, null);
        mainImage = (URLImageView) pageLayout.findViewById(R.id.qzone_image);

        mainImage.setAdjustViewBounds(true);
        videoButton = (ImageView) pageLayout.findViewById(R.id.video_button);
        ProgressBar progress = (ProgressBar) pageLayout.findViewById(R.id.progress_bar);
        // The shorter screen side is used as both the decode width and height; a 480x800 screen
        // gives 480.
        final int length = (context.getResources().getDisplayMetrics().heightPixels >
                context.getResources().getDisplayMetrics().widthPixels) ? context.getResources().getDisplayMetrics().widthPixels : context.getResources().getDisplayMetrics().heightPixels;

        View.OnClickListener clickListener = new QZoneViewPagerAdapter$PageClickListener(this, position);

        // The whole page layout is its own long-press area.
        pageLayout.setValidAreaView(pageLayout);
        pageLayout.setOnLayoutLongClickListener(new QZoneViewPagerAdapter$MenuLongClickListener(this));
        videoButton.setOnClickListener(clickListener);
        URL url = null;
        boolean urlVaild = true;
        if (pictureUrls.size() > 0) {
            String stringUrl = (String) pictureUrls.get(position);
            URLDrawable.URLDrawableOptions options;
            ColorDrawable loadingDrawable = new ColorDrawable(Color.DKGRAY);
            // The video URL is pushed to the listener for every page built while the holder has
            // one, so videoListener must be set by then.
            if(!TextUtils.isEmpty(detailHolder.videoUrl)){
                videoListener.onVideoUrlReady(detailHolder.videoUrl);
            }
            try {
                url = new URL(stringUrl);
                URLDrawable drawable = URLDrawable.getDrawable(url, length, length, loadingDrawable, URLDrawableHelper.failedDrawable, true, 12f);
                drawable.startDownload(true);
                mainImage.setImageDrawable(drawable);
                // The bar starts visible and is hidden right away if the drawable already shows
                // neither the placeholder nor the failed image.
                progress.setVisibility(View.VISIBLE);

                if (drawable.getCurrDrawable() == URLDrawableHelper.failedDrawable
                        || drawable.getCurrDrawable() == loadingDrawable) {
                    progress.setVisibility(View.VISIBLE);
                } else {
                    progress.setVisibility(View.GONE);
                }

                // The listener is attached after that check, so later progress and completion
                // events drive the bar.
                drawable.setURLDrawableListener(new QZoneViewPagerAdapter$ImageLoadListener(this, progress));
            } catch (MalformedURLException e) {
                // A string that is not a valid URL gets the grey placeholder and a visible bar,
                // then falls through to the retry below.
                mainImage.setImageDrawable(loadingDrawable);
                progress.setVisibility(View.VISIBLE);
                urlVaild = false;
            }

            // Not a plain URL: load it through the custom image protocol instead
            if (!urlVaild) {
                try {
                    // The string becomes the file part of a URL with a custom protocol and host.
                    // No load listener is attached here, so the bar is hidden at once.
                    url = new URL("protocol_addfriend_image", "addfriend_scanning_icon", stringUrl);
                    options = URLDrawable.URLDrawableOptions.obtain();
                    options.mLoadingDrawable = new ColorDrawable(Color.DKGRAY);
                    options.mFailedDrawable = URLDrawableHelper.failedDrawable;
                    URLDrawable drawable = URLDrawable.getDrawable(url, options);
                    mainImage.setImageDrawable(drawable);
                    progress.setVisibility(View.GONE);
                } catch (MalformedURLException e1) {
                    // If this also fails, the page keeps the grey placeholder with its bar
                    // visible.
                    e1.printStackTrace();
                }
            }
        } else if (placeholderMode) {
            // Reached only when the URL list is empty, so the placeholder resource never replaces
            // a real URL.
            mainImage.setImageResource(detailHolder.drawableRes);
        }

        mainImage.setOnClickListener(clickListener);

       // A page is added only for a position inside the URL list, or for position 0 in placeholder
       // mode, and never to a container that already holds it.
       if ((pageLayout.getParent() != container) && (position < pictureUrls.size() || (position == 0 && placeholderMode))) {
            (((ViewPager) container)).addView(pageLayout);
        }
        return pageLayout;

    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        // The pager names the page on screen after building its neighbours; null while it is empty.
        if (object != null) {
            // Stores the image view of the page on screen for SaveClickListener.
            shownImage = (URLImageView) ((View) object).findViewById(R.id.qzone_image);
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object){
        // The object is the page layout that instantiateItem returned, so it is removed from the
        // pager directly.
        if (object != null) {
            (((ViewPager) container)).removeView((View) object);
        }
    }
}
