package com.tencent.mobileqq.activity.aio;

import android.view.View;

/** Takes the long presses and touches of the chat rows' bubbles (the chat's message menu). */
public interface OnLongClickAndTouchListener extends View.OnLongClickListener, View.OnTouchListener {
}
