/*
 * Wraps a horizontal wheel found among the view's children and reports the chosen position to one
 * pick listener. setAdapter finds the wheel and wires up its adapter and listeners. After that,
 * picks reach the listener either when the wheel stops moving or at once from setSelection.
 */
package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.tencent.qqlite.R;
import com.tencent.widget.AdapterView;
import com.tencent.widget.AdapterView.OnItemSelectedListener;
import com.tencent.widget.VerticalGallery;
import com.tencent.widget.VerticalGallery.OnSelectViewDataUpdateListener;

public class HorizontalPickerView extends LinearLayout {
    HorizontalPickerView$IphonePickListener pickListener;

    HorizontalWheelView wheelView;

    private int defaultSelection = 1;

    private AdapterView.OnItemSelectedListener itemSelectedListener = new SelectionListener(this);

    private VerticalGallery.OnSelectViewDataUpdateListener dataUpdateListener = new DataUpdateListener(this);

    public HorizontalPickerView(Context context) {
        super(context);
    }

    public HorizontalPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter timeAdapter) {
        // The child with this id must already be present, or wheelView is null and bindWheel fails
        // on it. setSelection likewise needs setAdapter to have run first.
        wheelView = (HorizontalWheelView) findViewById(R.id.time_picker_wheel);
        bindWheel(wheelView, 0, timeAdapter);
    }

    private void bindWheel(HorizontalWheelView wheel, int i, BaseAdapter adapter) {
        wheel.setTag(Integer.valueOf(i));
        wheel.setAdapter(adapter);
        wheel.setOnItemSelectedListener(itemSelectedListener);
        wheel.setOnSelectViewDataUpdateListener(dataUpdateListener);
        // A new end-movement listener is created on each bind, while the selection listener and
        // the data-update listener are shared fields.
        wheel.setOnEndMovementListener(new HorizontalPickerView$EndMovementListener(this));
    }

    public void setSelection(int selection) {
        wheelView.setSelection(selection, true);
        // Notifies the listener at once instead of waiting for the movement to end.
        if (pickListener != null) {
            pickListener.onPick(selection);
        }
    }

    public void setPickListener(HorizontalPickerView$IphonePickListener listener) {
        this.pickListener = listener;
    }
}
