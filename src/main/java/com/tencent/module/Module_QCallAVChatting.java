/*
 * Delegate for audio and video calling that turns module requests into calls on the calling
 * screens and QCallUtils. createIntent picks one of three activities from the shape of its
 * arguments. The @WatchEvent methods start calls, report whether a video call is active, fill an
 * outgoing video-call packet, register the video push proxy and create the video app runtime.
 * registerVideoPush and getChatActivityName each hold the same activity name literal, so the two
 * agree only while both strings match. saveOhpConfig copies three thresholds from a JSON payload
 * into the default shared preferences.
 */
package com.tencent.module;

import VideoSvrPack.VideoCallMsg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.qq.jce.wup.UniPacket;
import com.tecent.module.compiler.ModuleDelegate;
import com.tencent.av.app.VideoAppInterface;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.qcall.QCallAVChatting;
import com.tencent.mobileqq.activity.qcall.QCallReceiver;
import com.tencent.mobileqq.activity.qcall.QCallStartActivity;
import com.tencent.mobileqq.activity.qcall.VideoCallModule;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.mobileqq.utils.QCallUtils;
import com.tencent.module.compiler.WatchEvent;
import com.tencent.qphone.base.remote.ToServiceMsg;

import mqq.manager.PushManager;

import org.json.JSONObject;

@ModuleDelegate
@WatchEvent
public class Module_QCallAVChatting extends IModule {

    public static Module_QCallAVChatting getInstance() {
        return Module_QCallAVChatting$Module_QCallAVChattingHolder.instance;
    }

    /**
     * A Boolean first element chooses the screen: true opens QCallAVChatting, false opens
     * QCallReceiver, and no extras are added. Any other first element, null included, leads to
     * QCallStartActivity. The first two elements are then cast to String as friend uin and
     * nickname, so a non-String there throws ClassCastException and a one-element array throws
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public Intent createIntent(Activity context, Object[] params) {
        Intent intent;

        if (params[0] instanceof Boolean) {
            intent = ((Boolean) params[0]).booleanValue() ? new Intent(context, QCallAVChatting.class) : new Intent(context, QCallReceiver.class);
        }
        else {
            intent = new Intent(context, QCallStartActivity.class);
            String senderuin = (String) params[0];
            String friendNick = (String) params[1];
            intent.putExtra("friend_uin", senderuin);
            intent.putExtra("friend_nickname", friendNick);
        }
        return intent;
    }

    @WatchEvent
    public void startCall(Context context, String numbers, String phone_number, Bitmap bmp, Boolean isVideo) {
        // isVideo is unboxed, so null throws NullPointerException; true passes 1 and false passes
        // 3 to QCallUtils.
        QCallUtils.startAVChatting(context, numbers, phone_number, bmp, isVideo ? 1 : 3);
    }

    @WatchEvent
    public boolean isCallSupported() {
        return QCallUtils.isVideoCallActive();
    }

    /**
     * Fills pack with a VideoCallMsg stored under the key VideoCallMsg, taking the peer uin from
     * key toUin and the payload from key vMsg of data.extraData. It always returns true, and a
     * missing toUin reads as 0 from the Bundle.
     */
    @WatchEvent
    public boolean encodeVideoCallMsg(ToServiceMsg data, UniPacket pack, Long lSelfUin) {
        pack.setFuncName("SendVideoMsg");

        Bundle msg = data.extraData;
        VideoCallMsg req = new VideoCallMsg();
        req.ver = 1;
        req.type = 1;
        req.lUin = lSelfUin;
        req.lPeerUin = msg.getLong("toUin");
        // Seconds since the epoch, cast to int; for example, 1234567 ms becomes 1234.
        req.uDateTime = (int) (System.currentTimeMillis() / 1000);
        // The verification type, sequence id and session id are always sent as zero.
        req.cVerifyType = 0;
        req.uSeqId = 0;
        req.uSessionId = 0;
        req.vMsg = msg.getByteArray("vMsg");

        pack.put("VideoCallMsg", req);
        return true;
    }

    @WatchEvent
    public void registerVideoPush(QQAppInterface app, BaseApplicationImpl context) {
        // The push goes to the process named after the package with a :video suffix, routed to the
        // VChatActivity class with the two SharpSvr command names.
        PushManager push = (PushManager) app.getManager(5);
        push.registProxyMessagePush(app.getAccount(), context.getPackageName() + ":video", "com.tencent.av.ui.VChatActivity", "SharpSvr.c2sack", "SharpSvr.s2c");
    }

    @WatchEvent
    public VideoAppInterface createVideoAppInterface(BaseApplicationImpl context, String uin) {
        return new VideoAppInterface(context, uin);
    }

    @WatchEvent
    public VideoCallModule getVideoCallModule(String uin) {
        // Only the exact string VedioCallModule, spelled as here, returns the shared
        // VideoCallModule. Any other value, null included, returns null, because equals is called
        // on the literal.
        return "VedioCallModule".equals(uin) ? VideoCallModule.getInstance() : null;
    }

    @WatchEvent
    public void saveOhpConfig(Context context, JSONObject payload) {
        // A null payload leaves the stored values untouched.
        if (payload == null)
            return;
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = pref.edit();
            // optInt falls back to 40, 45 and 5 when a key is absent or not numeric, so those
            // defaults are written back even for a partial payload.
            int kOhpWarningThreshold = payload.optInt("ohp_warning", 40);
            int kOhpDangerThreshold = payload.optInt("ohp_danger", 45);
            int kOhpOverTime = payload.optInt("ohp_over_time", 5);
            edit.putInt("ohp_warning", kOhpWarningThreshold);
            edit.putInt("ohp_danger", kOhpDangerThreshold);
            edit.putInt("ohp_over_time", kOhpOverTime);
            // commit writes synchronously; any exception is printed and the method returns
            // normally.
            edit.commit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @WatchEvent
    public String getChatActivityName() {
        // This literal must match the activity name passed in registerVideoPush.
        return "com.tencent.av.ui.VChatActivity";
    }
}
