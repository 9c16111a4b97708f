package com.tencent.mobileqq.qsec.qsecest;

import android.content.Context;

/** One probe of the device: its value as text, or null when it can't be read. */
public interface Execute {
    String execute(Context context);
}
