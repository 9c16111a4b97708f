/*
 * Item-selection listener that HorizontalPickerView sets on its wheel. Both callbacks are empty,
 * so picks reach the pick listener only through the end-movement listener and setSelection.
 */
package com.tencent.mobileqq.widget;

import android.view.View;

import com.tencent.widget.AdapterView;
import com.tencent.widget.AdapterView.OnItemSelectedListener;

class SelectionListener implements AdapterView.OnItemSelectedListener {
    final HorizontalPickerView picker;

    SelectionListener(HorizontalPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {

    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int i, long l) {

    }
}
