/*
 * Loads the avatar for uin off the UI thread and posts the result back for display; set both
 * fields before running it.
 */
package com.tencent.mobileqq.activity;

import android.graphics.Bitmap;

class RegisterWearSuccessActivity$AvatarLoader implements Runnable {
    String uin;
    RegisterWearSuccessActivity activity;

    @Override
    public void run() {
        Bitmap avatar = this.activity.loadAvatar(this.uin, true);
        this.activity.runOnUiThread(new RegisterWearSuccessActivity$AvatarLoader$AvatarSetter(this, avatar));
    }
}
