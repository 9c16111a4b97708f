package com.tencent.mobileqq.activity.conversation;

import android.support.v4.view.ViewPager;

/**
 * Adds no methods beyond those of ViewPager.OnPageChangeListener.
 */
public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
