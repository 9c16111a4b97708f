package com.tencent.av.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.av.business.manager.magicface.EffectFaceManager;
import com.tencent.av.business.manager.qqwatchsticker.QQWatchStickerManager;
import com.tencent.common.app.AbsAppInter;
import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.activity.qcall.QCallReceiver;
import com.tencent.mobileqq.msf.sdk.MsfServiceSdk;
import com.tencent.mobileqq.qipc.QIPCClientHelper;
import com.tencent.mobileqq.statistics.dc.DataReportUtils;
import com.tencent.mobileqq.utils.QCallUtils;
import com.tencent.qav.QavSDK;
import com.tencent.qav.QavSDKObserver;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.persistence.EntityManagerFactory;

import java.util.Observable;
import java.util.Observer;

import eipc.EIPCResult;

/**
 * The runtime of the video process (made by the call module, createVideoAppInterface): starts
 * the call SDK for the account, opens the incoming call screen when a friend calls, keeps the
 * call's business managers (3 magic faces, 16 stickers) and tells its observers the call's UI events.
 */
public class VideoAppInterface extends AbsAppInter {
    private final Observable events = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged();
            super.notifyObservers(arg);
        }
    };
    private final EffectFaceManager effectFaceManager = new EffectFaceManager();
    private final QQWatchStickerManager stickerManager = new QQWatchStickerManager();
    private final String uin;
    /** Opens the incoming call screen: one for the process, whichever runtime started the SDK. */
    private static final QavSDKObserver incoming = new QavSDKObserver() {
        @Override
        public void onInvite(String peer, boolean onlyAudio) {
            showIncomingCall(peer, onlyAudio);
        }
    };

    public VideoAppInterface(BaseApplicationImpl app, String uin) {
        super(app, app.getPackageName() + ":video");
        this.uin = uin;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        QavSDK.getInstance().init(getAccount());
        QavSDK.getInstance().addObserver(incoming);
    }

    /** The account the video process was made for, until the framework sets it. */
    @Override
    public String getAccount() {
        String a = super.getAccount();
        return a == null || "0".equals(a) ? uin : a;
    }

    /** Opens the incoming call screen of peer with the friend's nick and face from the main process. */
    static void showIncomingCall(String peer, boolean onlyAudio) {
        Context app = BaseApplication.getContext();
        Bundle ask = new Bundle();
        ask.putString("param_getfriend_info_uin", peer);
        EIPCResult r = QIPCClientHelper.getInstance().getClient().callServer("VedioCallModule", "getFriendInfo", ask);
        Intent intent = new Intent(app, QCallReceiver.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("peerUin", peer);
        intent.putExtra("isAudioMode", onlyAudio);
        intent.putExtra("isReceiver", true);
        intent.putExtra("nickname", r.isSuccess() ? r.data.getString("return_getfriend_info_nickname") : peer);
        intent.putExtra("icon", r.isSuccess() ? (Bitmap) r.data.getParcelable("return_getfriend_info_image") : null);
        app.startActivity(intent);
    }

    public Object getBusinessManager(int id) {
        switch (id) {
        case 3:
            return effectFaceManager;
        case 16:
            return stickerManager;
        default:
            return null;
        }
    }

    public boolean hasBusinessManager(int id) {
        return getBusinessManager(id) != null;
    }

    public void addObserver(Observer observer) {
        events.addObserver(observer);
    }

    public void removeObserver(Observer observer) {
        events.deleteObserver(observer);
    }

    /** Tells the observers an event {type, argument...}. */
    public void notifyObservers(Object[] event) {
        events.notifyObservers(event);
    }

    /**
     * A call screen's state: "2" it shows, "3" it ended; the main process learns whether a call
     * goes on, and the state is reported.
     */
    public void reportCallEvent(String state, boolean onlyAudio) {
        QCallUtils.setCallingStateFromVideoProcess("2".equals(state));
        DataReportUtils.submitReport(this, (onlyAudio ? DataReportUtils.buildAudioReport() : DataReportUtils.buildVideoReport())
                .setAction("call_state_" + state).build(this));
    }

    /** The call ended without being connected here. */
    public void notifyCallEnd(String state, boolean onlyAudio) {
        reportCallEvent(state, onlyAudio);
    }

    @Override
    public BaseApplication getApp() {
        return app;
    }

    @Override
    public int getAppid() {
        return com.tencent.common.config.AppSetting.APP_ID;
    }

    @Override
    public void sendToService(ToServiceMsg msg) {
        MsfServiceSdk.get().sendMsg(msg, null);
    }

    @Override
    public void registerManagers() {
    }

    /** The video process keeps no database of its own. */
    @Override
    public EntityManagerFactory getEntityManagerFactory(String uin) {
        return null;
    }

    @Override
    protected Class[] getMessagePushServlets() {
        return new Class[0];
    }

    @Override
    protected String[] getMessagePushSSOCommands() {
        return new String[] { "SharpSvr.c2sack", "SharpSvr.s2c" };
    }

    @Override
    protected boolean canAutoLogin(String uin) {
        return false;
    }
}
