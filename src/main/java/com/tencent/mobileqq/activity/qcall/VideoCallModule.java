package com.tencent.mobileqq.activity.qcall;

import android.os.Bundle;

import com.tencent.mobileqq.activity.aio.AIOUtils;
import com.tencent.mobileqq.qipc.QIPCModule;
import com.tencent.mobileqq.utils.QCallUtils;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.ContactUtils;

import eipc.EIPCResult;

import mqq.app.MobileQQ;

/**
 * The main process's module that the call screens ask over QIPC: the friend's nick and face, the
 * call record in the chat, and whether a call is going on.
 */
public class VideoCallModule extends QIPCModule {
    private static VideoCallModule instance;

    private VideoCallModule() {
        super("VedioCallModule");
    }

    public static synchronized VideoCallModule getInstance() {
        if (instance == null) {
            instance = new VideoCallModule();
        }
        return instance;
    }

    @Override
    public EIPCResult onCall(String action, Bundle params, int callbackId) {
        QQAppInterface app = (QQAppInterface) MobileQQ.sMobileQQ.waitAppRuntime();
        Bundle out = new Bundle();
        if ("getFriendInfo".equals(action)) {
            String uin = params.getString("param_getfriend_info_uin");
            out.putParcelable("return_getfriend_info_image", AIOUtils.getFriendFaceBitmap(app, uin));
            out.putString("return_getfriend_info_nickname", ContactUtils.getDisplayName(app, uin));
        } else if ("appendMessage".equals(action)) {
            QCallUtils.appendVideoMsg(app, params.getLong("param_append_message_msgtype"), params.getString("param_append_message_frienduin"),
                    params.getString("param_append_message_senderuin"), params.getBoolean("param_append_message_onlyaudio"),
                    params.getString("param_append_message_videotime"));
        } else if ("setVideoCallingState".equals(action)) {
            QCallUtils.setCalling(params.getBoolean("param_is_video_calling"));
        } else {
            return EIPCResult.createResult(EIPCResult.CODE_ERROR, null);
        }
        return EIPCResult.createResult(EIPCResult.CODE_OK, out);
    }
}
