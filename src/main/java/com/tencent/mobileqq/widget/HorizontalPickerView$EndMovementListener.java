/*
 * Reports the wheel's selection through the picker's pick listener once the gallery stops moving.
 */
package com.tencent.mobileqq.widget;

import com.tencent.widget.VerticalGallery;
import com.tencent.widget.VerticalGallery.OnEndMovementListener;

class HorizontalPickerView$EndMovementListener implements VerticalGallery.OnEndMovementListener {
    final HorizontalPickerView picker;

    public HorizontalPickerView$EndMovementListener(HorizontalPickerView picker) {
        this.picker = picker;
    }

    @Override
    public void onEndMovement(VerticalGallery gallery) {
        // Reads the position from the picker's own wheel, not from the gallery passed in. Nothing
        // is reported when no pick listener is set.
        int selectedItem = picker.wheelView.getSelectedPosition();
        if (picker.pickListener != null) picker.pickListener.onPick(selectedItem);
    }
}
