package com.tencent.mobileqq.activity.aio.photo;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLImageView;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.BaseActivity;

import java.net.URL;
import java.util.ArrayList;

/**
 * The pictures of a feed, one a page, from the tapped one ("start_index"; the addresses are
 * "url_list" in the extra bundle "bundle", "" for one the feed didn't deliver). A feed's video
 * ("video_url") plays over them.
 */
public class QqGalleryActivity extends BaseActivity {
    ViewPager pager;
    VideoView videoView;
    ArrayList<String> urls = new ArrayList<String>();

    @Override
    protected boolean doOnCreate(Bundle savedInstanceState) {
        super.doOnCreate(savedInstanceState);
        setContentView(R.layout.qq_gallery_activity);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && bundle.getStringArrayList("url_list") != null) {
            urls = bundle.getStringArrayList("url_list");
        }
        pager = (ViewPager) findViewById(R.id.gallery_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                URLImageView image = new URLImageView(QqGalleryActivity.this);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ColorDrawable empty = new ColorDrawable(Color.DKGRAY);
                try {
                    image.setImageDrawable(TextUtils.isEmpty(urls.get(position)) ? empty
                            : URLDrawable.getDrawable(new URL(urls.get(position)), empty, empty));
                } catch (java.net.MalformedURLException e) {
                    image.setImageDrawable(empty);
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("start_index", 0));
        videoView = (VideoView) findViewById(R.id.gallery_video);
        String video = getIntent().getStringExtra("video_url");
        if (!TextUtils.isEmpty(video)) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoURI(Uri.parse(video));
            videoView.start();
        }
        return true;
    }
}
