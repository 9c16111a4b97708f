package com.tencent.mobileqq.activity.camera.mix.presenter;

import android.content.DialogInterface;

class SendVideoToAIOPresenter$1
    implements android.content.DialogInterface.OnClickListener
{

    final SendVideoToAIOPresenter presenter;

    /**
     * Does nothing. The error dialog needs a listener but takes no action on click.
     */
    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    SendVideoToAIOPresenter$1(SendVideoToAIOPresenter presenter)
    {
        this.presenter = presenter;
    }
}
