package com.tencent.widget;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/** A popup (e.g. a bubble menu) shown under an anchor or at a point of the screen. */
public class BubblePopupWindow extends PopupWindow {
    public BubblePopupWindow(int width, int height) {
        super(width, height);
    }

    /** Shows the popup with its top left at (x, y) of the screen of the anchor's window. */
    public void showAtLocation(View anchor, int x, int y) {
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
