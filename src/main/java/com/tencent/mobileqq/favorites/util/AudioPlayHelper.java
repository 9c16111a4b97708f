package com.tencent.mobileqq.favorites.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.widget.QQToast;

/**
 * The voice playback bits of the favorites screens: the bar that shows the route (speaker or
 * earpiece), the dark mask while the phone is at the ear, and the toast of a route change.
 */
public class AudioPlayHelper {
    private static Dialog maskDialog;

    public static void updateSpeakerPhoneLayout(ViewGroup bar, TextView hint, boolean show, boolean speakerOn) {
        if (bar == null) return;
        bar.setVisibility(show ? 0 : 8);
        if (!show) return;
        hint.setText(speakerOn ? 2131493494 : 2131493495);
        bar.setSelected(speakerOn);
    }

    public static void showPttMaskDialog(Activity activity) {
        if (maskDialog == null || maskDialog.getContext() != activity) {
            maskDialog = new Dialog(activity, 2131624139);
            ImageView mask = new ImageView(activity);
            mask.setBackgroundResource(2130837975);
            AlphaAnimation animation = new AlphaAnimation(0.1F, 1.0F);
            animation.setDuration(500L);
            mask.startAnimation(animation);
            maskDialog.setContentView(mask, new ViewGroup.LayoutParams(-1, -1));
        }
        maskDialog.show();
    }

    public static void dismissPttMaskDialog() {
        if (maskDialog != null && maskDialog.isShowing() && maskDialog.getWindow() != null) maskDialog.dismiss();
    }

    /** Near the ear, or with a working proximity sensor, the earpiece plays; else the setting decides. */
    public static void showPttToast(Context context, boolean speakerOn, boolean near, boolean sensorValid, int yOffset) {
        QQToast.makeText(context, near ? 2131493667 : speakerOn ? 2131493668 : 2131493667, 0).show(yOffset);
    }
}
