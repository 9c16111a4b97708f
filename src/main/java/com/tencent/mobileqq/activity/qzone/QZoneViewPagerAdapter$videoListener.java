/*
 * Callbacks the adapter uses to hand a page's video URL to its host and to report taps on a video
 * page.
 */
package com.tencent.mobileqq.activity.qzone;

public interface QZoneViewPagerAdapter$videoListener {
    void onVideoUrlReady(String videoUrl);
    void onVideoTapped();
}
