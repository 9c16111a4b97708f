/*
 * Clickable span for the privacy-policy link in the agreement text. A tap opens
 * PrivacyPolicyActivity when a network is available; otherwise it shows a short toast. The link
 * color comes from a resource read through the owning activity's agreementText, which must already
 * be bound.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.mobileqq.utils.NetworkUtil;
import com.tencent.qqlite.R;

class RegisterWearActivity$TextClick extends ClickableSpan {
    final RegisterWearActivity activity;

    RegisterWearActivity$TextClick(RegisterWearActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
            activity.startActivity(intent);
            return;
        }
        activity.showToastResId(R.string.gY, 0);
    }

    public void updateDrawState(TextPaint paint) {
        paint.setColor(activity.agreementText.getResources().getColor(R.color.f));
    }
}
