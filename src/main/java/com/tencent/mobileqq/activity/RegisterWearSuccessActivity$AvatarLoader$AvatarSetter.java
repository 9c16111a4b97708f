/*
 * Runs on the UI thread after the background avatar load. It shows the loaded bitmap in the
 * success screen's avatar view, or the default avatar resource when the load returned null.
 */
package com.tencent.mobileqq.activity;

import android.graphics.Bitmap;

import com.tencent.qqlite.R;

class RegisterWearSuccessActivity$AvatarLoader$AvatarSetter implements Runnable {
    final Bitmap bitmap;
    final RegisterWearSuccessActivity$AvatarLoader avatarTask;

    RegisterWearSuccessActivity$AvatarLoader$AvatarSetter(RegisterWearSuccessActivity$AvatarLoader avatarTask, Bitmap bitmap) {
        this.avatarTask = avatarTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        if (this.bitmap != null) {
            this.avatarTask.activity.avatarView.setImageBitmap(this.bitmap);
        } else {
            this.avatarTask.activity.avatarView.setImageResource(R.drawable.default_avatar);
        }
    }
}
