/*
 * Handles the reply to an open-on-phone request for OpenOnPhoneActivity. The generic onStart,
 * onReceive and onFinish events go to the named handlers: onStart counts as success, onFinish
 * counts as failure, and received data is only logged. On success the matching notification is
 * cancelled, a PromptActivity is shown and the activity finishes; on failure a long toast is shown
 * and the activity finishes.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;
import android.widget.Toast;

import com.tencent.mobileqq.wearable.callback.VoiceListener;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.OpenOnPhoneResponse;

class OpenOnPhoneObserver extends VoiceListener {
    final OpenOnPhoneActivity activity;

    OpenOnPhoneObserver(OpenOnPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        onOpenOnPhoneRequestSuccessful();
    }

    @Override
    public void onReceive(OpenOnPhoneResponse response) {
        onOpenOnPhoneDataChanged(response);
    }

    @Override
    public void onFinish() {
        onOpenOnPhoneRequestFailed();
    }

    @Override
    public void onOpenOnPhoneDataChanged(OpenOnPhoneResponse response) {
        LogHelper.debug( "spooner", 2, "onOpenOnPhoneDataChanged" );
    }

    @Override
    public void onOpenOnPhoneRequestSuccessful() {
        LogHelper.debug( "spooner", 2, "onOpenOnPhoneRequestSuccessful" );
        // When uin equals the fixed value, the add-friend notification keyed by senderUin is
        // cancelled. Any other uin, null included, cancels the message notification for that uin.
        if ("9987".equals( activity.uin )) {
            this.activity.getAppInterface().getNotificationPresenter().cancelAddFriendNotification( activity.senderUin );
        } else {
            this.activity.getAppInterface().getNotificationPresenter().cancelMessageNotification( activity.uin );
        }
        Intent intent = new Intent( activity, PromptActivity.class );
        // Passes animation type 2 with no message extra, unlike ShowPromptTask, which sets both.
        intent.putExtra( "animation_type", 2 );
        this.activity.startActivity( intent );
        this.activity.finish();
    }

    @Override
    public void onOpenOnPhoneRequestFailed() {
        LogHelper.debug( "spooner", 2, "onOpenOnPhoneRequestFailed" );
        Toast.makeText( this.activity, "打开失败", Toast.LENGTH_LONG ).show();
        this.activity.finish();
    }
}
