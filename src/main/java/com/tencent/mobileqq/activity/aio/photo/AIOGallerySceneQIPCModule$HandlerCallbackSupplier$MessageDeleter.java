/*
 * Runs on the gallery module's handler and deletes a chat picture message on request: for what 1
 * it checks the module's activity and app and the MessageForPic in msg.obj, removes the message
 * through the chat facade and shows a toast. Other codes are ignored, and every path returns
 * false.
 */
package com.tencent.mobileqq.activity.aio.photo;

import android.os.Handler;
import android.os.Message;

import com.tencent.mobileqq.activity.ChatActivityFacade;
import com.tencent.mobileqq.data.MessageForPic;
import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.R;

class AIOGallerySceneQIPCModule$HandlerCallbackSupplier$MessageDeleter implements Handler.Callback {
    final AIOGallerySceneQIPCModule$HandlerCallbackSupplier outer;

    AIOGallerySceneQIPCModule$HandlerCallbackSupplier$MessageDeleter(AIOGallerySceneQIPCModule$HandlerCallbackSupplier outer) {
        this.outer = outer;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only code 1, the module's callbackId used for delete requests, is handled.
        switch (msg.what) {
            case 1:
                MessageForPic message = (MessageForPic) msg.obj;
                // The activity and app are the ones the module captured when it was built; if any
                // of the three is null the deletion is skipped and logged.
                if (outer.module.activity == null || outer.module.app == null || message == null) {
                    QLog.e("AIOGallerySceneQIPCModule", 1, "activity:" + outer.module.activity + ";app:" + outer.module.app + ";message:" + message);
                    return false;
                }

                ChatActivityFacade.removeMessage(outer.module.activity, outer.module.app, message);
                QQToast.showText(outer.module.activity, R.string.lt, 0);
                break;
        }

        // Returning false lets the handler's own handleMessage run after this callback.
        return false;
    }
}
