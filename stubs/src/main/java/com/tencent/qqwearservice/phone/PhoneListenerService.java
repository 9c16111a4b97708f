// Stand-in for the paired phone's end of the wear link, its base: a wearable listener service that runs in the phone app (the
// process's MobileQQ), so that the in-process data layer counts it and its client as the phone's node, and that puts its answers
// and pushes as data items, as the watch's DataSender puts its requests.
package com.tencent.qqwearservice.phone;

import android.content.Context;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.WearableListenerService;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.tencent.qqwearservice.protocols.Protocol;
import mqq.app.MobileQQ;

public abstract class PhoneListenerService extends WearableListenerService {
    /** The phone app, when it runs in this process. */
    @Override
    public Context getApplicationContext() {
        MobileQQ phone = MobileQQ.getMobileQQ();
        return phone != null ? phone : super.getApplicationContext();
    }

    protected GoogleApiClient client() {
        return new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
    }

    /** Puts p at "/" + its command, with the "reqId" that the watch's dispatcher logs. */
    protected void put(Protocol p) {
        PutDataMapRequest put = PutDataMapRequest.create("/" + p.getCommand());
        put.getDataMap().putAll(p.toDataMap());
        put.getDataMap().putLong("reqId", System.currentTimeMillis());
        Wearable.DataApi.putDataItem(client(), put.asPutDataRequest());
    }

    /** The watch sends data items only; messages and peer changes mean nothing to this side. */
    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
    }

    @Override
    public void onPeerConnected(Node peer) {
    }

    @Override
    public void onPeerDisconnected(Node peer) {
    }
}
