/*
 * Starts a PromptActivity from an AudioActivity, with an animation type and the text of a string
 * resource as extras.
 */
package com.tencent.mobileqq.activity;

import android.content.Intent;

class ShowPromptTask implements Runnable {
    final AudioActivity activity;
    private final int animationType;
    private final int messageResId;

    ShowPromptTask(AudioActivity activity, int animationType, int messageResId) {
        this.activity = activity;
        this.animationType = animationType;
        this.messageResId = messageResId;
    }

    @Override
    public void run() {
        Intent intent = new Intent( activity, PromptActivity.class );
        intent.putExtra( "animation_type", this.animationType );
        // The string is resolved at run time, not in the constructor; an id that names no string
        // makes getString throw Resources.NotFoundException.
        intent.putExtra( "message", this.activity.getString( this.messageResId ) );
        this.activity.startActivity( intent );
    }
}
