/*
 * On click, retries loading the categories, but only while the state is Fail.
 */
package com.tencent.mobileqq.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final EmoCategoryActivity activity;

    RetryClickListener(final EmoCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.status == LoadState.Fail) {
            // The state moves to Loading before the reload, so further clicks do nothing until the
            // activity reports Fail again.
            this.activity.updateState( LoadState.Loading, 0 );
            this.activity.reloadCategories();
        }
    }
}
