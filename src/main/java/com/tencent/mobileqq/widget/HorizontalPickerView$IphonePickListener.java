/*
 * Receives the selected wheel position, both after the wheel stops moving and when setSelection is
 * called.
 */
package com.tencent.mobileqq.widget;

public interface HorizontalPickerView$IphonePickListener {
    void onPick(int position);
}
