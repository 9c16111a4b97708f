package com.tencent.mobileqq.activity;

import android.graphics.Bitmap;

import com.tencent.qqlite.R;

/**
 * Runs on the UI thread to show the loaded avatar.
 */
class RegisterWearSuccessActivity$1$1 implements Runnable {
    final Bitmap bitmap;
    final RegisterWearSuccessActivity$1 avatarTask;

    RegisterWearSuccessActivity$1$1(RegisterWearSuccessActivity$1 avatarTask, Bitmap bitmap) {
        this.avatarTask = avatarTask;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap falls back to the default avatar, so the view is always given an image.
        if (this.bitmap != null) {
            this.avatarTask.activity.avatarView.setImageBitmap(this.bitmap);
        } else {
            this.avatarTask.activity.avatarView.setImageResource(R.drawable.default_avatar);
        }
    }
}
