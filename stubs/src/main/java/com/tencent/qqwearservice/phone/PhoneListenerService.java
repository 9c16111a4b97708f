// Stand-in for the paired phone's end of the wear link, its base: a wearable listener service that runs in the phone app (the
// process's MobileQQ), so that the in-process data layer counts it and its client as the phone's node, and that puts its answers
// and pushes as data items, as the watch's DataSender puts its requests.
package com.tencent.qqwearservice.phone;

import android.content.Context;
import com.google.android.gms.common.api.h;
import com.google.android.gms.common.api.i;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.r;
import com.google.android.gms.wearable.s;
import com.google.android.gms.wearable.x;
import com.google.android.gms.wearable.y;
import com.tencent.qqwearservice.protocols.Protocol;
import mqq.app.MobileQQ;

public abstract class PhoneListenerService extends WearableListenerService {
    /** The phone app, when it runs in this process. */
    @Override
    public Context getApplicationContext() {
        MobileQQ phone = MobileQQ.getMobileQQ();
        return phone != null ? phone : super.getApplicationContext();
    }

    protected h client() {
        return new i(this).a(y.f).b();
    }

    /** Puts p at "/" + its command, with the "reqId" that the watch's dispatcher logs. */
    protected void put(Protocol p) {
        x put = x.a("/" + p.getCommand());
        put.a().a(p.toDataMap());
        put.a().a("reqId", System.currentTimeMillis());
        y.a.a(client(), put.b());
    }

    /** The watch sends data items only; messages and peer changes mean nothing to this side. */
    @Override
    public void a(r messageEvent) {
    }

    @Override
    public void a(s peer) {
    }

    @Override
    public void b(s peer) {
    }
}
