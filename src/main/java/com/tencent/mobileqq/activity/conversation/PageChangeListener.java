package com.tencent.mobileqq.activity.conversation;

import android.support.v4.view.bq;

/**
 * Adds no methods beyond those of bq.
 */
public interface PageChangeListener extends bq {
}
