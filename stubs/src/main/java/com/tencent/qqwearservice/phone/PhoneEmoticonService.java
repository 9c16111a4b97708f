// Stand-in for the paired phone's end of the wear link: answers the watch's emoticon requests (get_emotion, get_market) over
// the in-process data layer with the images the phone holds in its emoticon store, and hands over the phone's pictures of the
// system faces (get_emoji, sync_phone_res).
package com.tencent.qqwearservice.phone;

import android.content.Context;
import android.graphics.BitmapFactory;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.DataMap;
import com.tencent.mobileqq.activity.emoticon.EmoticonNames;
import com.tencent.qqlite.service.message.EmoWindow;
import com.tencent.qqwearservice.protocols.GetEmotionRequest;
import com.tencent.qqwearservice.protocols.GetEmotionResponse;
import com.tencent.qqwearservice.protocols.SyncPhoneResponse;
import com.tencent.qqwearservice.protocols.SyncPhoneResultResponse;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

public class PhoneEmoticonService extends PhoneListenerService {
    /** The phone's emoticons: "<emotionId>.png" for emotions, "<epId>/<eId>" for market faces. */
    public static File store(Context context) {
        return new File(context.getFilesDir(), "phone/emoticons");
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEvents) {
        GoogleApiClient client = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        for (DataEvent event : dataEvents) {
            String cmd = event.getDataItem().getUri().getPath().substring(1);
            if (cmd.equals("sync_phone_res")) {
                resources(DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
                continue;
            }
            if (!cmd.equals("get_emoji") && !cmd.equals("get_emotion") && !cmd.equals("get_market")) {
                continue; // the watch's answers and other commands are not for this side
            }
            GetEmotionRequest req = new GetEmotionRequest();
            req.fromDataMap(client, DataMapItem.fromDataItem(event.getDataItem()).getDataMap());
            GetEmotionResponse resp = new GetEmotionResponse();
            resp.command = cmd + "_result";
            resp.emotionId = req.emotionId;
            resp.host = req.host;
            resp.file = req.file;
            resp.eId = req.eId;
            resp.epId = req.epId;
            File f = cmd.equals("get_market") ? new File(new File(store(this), req.epId), req.eId)
                    : new File(store(this), req.emotionId + ".png");
            if (cmd.equals("get_emoji")) { // a system face: the phone's picture of it, as sync_phone_res hands over
                resp.emotion = BitmapFactory.decodeResource(getResources(), EmoWindow.faceResource(req.emotionId));
            } else if (f.isFile()) {
                try {
                    if (cmd.equals("get_market")) resp.marketFace = Files.readAllBytes(f.toPath());
                    else resp.emotion = BitmapFactory.decodeFile(f.getPath());
                } catch (IOException e) {
                    resp.resultCode = 1;
                }
            } else {
                resp.resultCode = 1;
            }
            PutDataMapRequest put = PutDataMapRequest.create("/" + resp.getCommand());
            put.getDataMap().putAll(resp.toDataMap());
            put.getDataMap().putLong("reqId", System.currentTimeMillis());
            Wearable.DataApi.putDataItem(client, put.asPutDataRequest());
        }
    }

    /** The phone's pictures of the system faces that the watch names (EmoticonNames); 1 when a name is none. */
    private void resources(DataMap map) {
        SyncPhoneResponse req = new SyncPhoneResponse();
        req.fromDataMap(null, map);
        SyncPhoneResultResponse resp = new SyncPhoneResultResponse();
        resp.defPackage = req.defPackage;
        resp.defType = req.defType;
        resp.resLabel = req.resLabel;
        List<String> names = Arrays.asList(EmoticonNames.names);
        for (Object name : req.names) {
            int code = names.indexOf(name);
            if (code < 0 || !"drawable".equalsIgnoreCase(req.defType)) {
                resp.resultCode = 1;
                resp.names.clear();
                resp.bitmaps.clear();
                break;
            }
            resp.names.add(name);
            resp.bitmaps.add(BitmapFactory.decodeResource(getResources(), EmoWindow.faceResource(code)));
        }
        put(resp);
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
