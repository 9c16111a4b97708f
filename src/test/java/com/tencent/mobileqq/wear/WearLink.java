package com.tencent.mobileqq.wear;

import android.app.Application;
import android.content.Context;

import com.tencent.common.app.BaseApplicationImpl;
import com.tencent.mobileqq.common.QQListenerServiceImpl;
import com.tencent.mobileqq.pb.ByteStringMicro;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.MessageHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.app.ServerLogin;
import com.tencent.qqwearservice.phone.PhoneEmoticonService;
import com.tencent.qqwearservice.phone.PhoneWearService;

import tencent.im.msg.im_msg_body;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test helper: the watch app (the test's Application, CommonApplication) and the phone app (its
 * Application made beside it) in one process, each with the wearable listener services that the
 * data layer binds on its side.
 */
public final class WearLink {
    private final List<ServiceController<?>> services = new ArrayList<>();
    public QQAppInterface phone;
    private static long seq = 500;

    /** The watch's listener service only: no phone is paired. */
    public static WearLink watchOnly() {
        WearLink link = new WearLink();
        link.services.add(Robolectric.buildService(QQListenerServiceImpl.class).create());
        return link;
    }

    /** The phone app signed in to uin (none when null), and both sides' listener services. */
    public static WearLink paired(String uin) throws Exception {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        BaseApplicationImpl app = new BaseApplicationImpl();
        ReflectionHelpers.callInstanceMethod(Application.class, app, "attach", ClassParameter.from(Context.class, base));
        app.onCreate();
        WearLink link = watchOnly();
        link.phone = uin == null ? (QQAppInterface) app.waitAppRuntime() : ServerLogin.login(uin);
        link.services.add(Robolectric.buildService(PhoneWearService.class).create());
        link.services.add(Robolectric.buildService(PhoneEmoticonService.class).create());
        return link;
    }

    /** The server gets a text from the account from to the account to, as from's own app would send it. */
    public void peerSends(String from, String to, String text) {
        im_msg_body.Elem e = new im_msg_body.Elem();
        e.text.str.set(ByteStringMicro.copyFromUtf8(text));
        im_msg_body.RichText rt = new im_msg_body.RichText();
        rt.elems.add(e);
        ToServiceMsg m = new ToServiceMsg("", from, "MessageSvc.PbSendMsg");
        m.putWupBuffer(phone.getMsgHandler().buildPbSendMsgReq(MessageHandler.ROUTING_TYPE.C2C, null, to, rt, ++seq, (int) seq, 0, null).toByteArray());
        LocalServer.get().handle(m);
    }

    /** Stops the services, so that the data layer of the next test knows none of them. */
    public void close() {
        for (ServiceController<?> s : services) s.destroy();
    }
}
