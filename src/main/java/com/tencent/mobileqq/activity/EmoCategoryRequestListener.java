/*
 * Maps the outcome of the emoticon request onto the activity's load state: success moves to Done
 * with no message (0), and failure moves to Fail with a string resource as the hint.
 */
package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.activity.emoticon.RequestCallback;
import com.tencent.qqlite.R;

class EmoCategoryRequestListener implements RequestCallback {
    final EmoCategoryActivity activity;

    EmoCategoryRequestListener(EmoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        this.activity.updateState( LoadState.Done, 0 );
    }

    @Override
    public void onFail() {
        this.activity.updateState( LoadState.Fail, R.string.common_hint_qq_pair_fail );
    }
}
