/*
 * Listener that HorizontalPickerView registers on its wheel for select-view data updates. Its
 * callback body is empty, so these updates change nothing.
 */
package com.tencent.mobileqq.widget;

import android.view.View;

import com.tencent.widget.VerticalGallery;
import com.tencent.widget.VerticalGallery.OnSelectViewDataUpdateListener;

class DataUpdateListener implements VerticalGallery.OnSelectViewDataUpdateListener {
    final HorizontalPickerView picker;

    DataUpdateListener(HorizontalPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onSelectViewDataUpdate(View view, int i) {
    }
}
