package com.tencent.mobileqq.activity.homework;

import android.view.View;

/** The homework page that a HomeworkDetailView sits in: shows a tapped picture zoomed from its view. */
public interface onHomeworkElementClickListener {
    void showZoomImage(String url, View button);
}
