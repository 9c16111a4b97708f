/*
 * Click handler attached to the presenter's error dialogs. It keeps the presenter, but onClick
 * takes no action for any button.
 */
package com.tencent.mobileqq.activity.camera.mix.presenter;

import android.content.DialogInterface;

class SendVideoToAIOPresenter$ErrorDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final SendVideoToAIOPresenter presenter;

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

    SendVideoToAIOPresenter$ErrorDialogClickListener(SendVideoToAIOPresenter presenter)
    {
        this.presenter = presenter;
    }
}
