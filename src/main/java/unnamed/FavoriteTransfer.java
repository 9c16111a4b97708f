package unnamed;

import android.os.Bundle;

import com.google.protobuf.micro.ByteStringMicro;
import com.tencent.mobileqq.data.FavoriteData;
import com.tencent.mobileqq.favorites.FavoriteService;
import com.tencent.mobileqq.favorites.data.FavoriteCodec;
import com.tencent.mobileqq.favorites.protocal.DownloadFileTask;
import com.tencent.mobileqq.favorites.util.FavoriteFileUtil;
import com.tencent.protofile.favorites.WeiyunCommonMessage$FastUploadPicResult;
import com.tencent.protofile.favorites.WeiyunCommonMessage$PicInfo;
import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.BusinessHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The favorites requests to the server, as a business handler of the app (id FAVORITE_HANDLER).
 * Items travel as extras: one array per column, summary and content as their JSON text (FavoriteCodec).
 * Each reply goes, as the event of FavoriteEventHandler, to the service on the main thread.
 */
public class FavoriteTransfer extends BusinessHandler {
    public static final int FAVORITE_HANDLER = 15;
    public static final String CMD_LIST = "Favorites.GetList", CMD_CONTENT = "Favorites.GetContent", CMD_ADD = "Favorites.Add",
            CMD_DEL = "Favorites.Delete", CMD_FAST_UPLOAD = "Favorites.FastUploadPics", CMD_UPLOAD = "Favorites.UploadPics",
            CMD_GET_PIC = "Favorites.GetPic";
    final FavoriteService service;

    public FavoriteTransfer(FavoriteService service) {
        super(service.app);
        this.service = service;
        synchronized (service.app.getHandlerMap()) {
            service.app.getHandlerMap().put(FAVORITE_HANDLER, this);
        }
    }

    protected Class observerClass() {
        return null;
    }

    private boolean request(ToServiceMsg msg, Object... attrs) {
        for (int i = 0; i < attrs.length; i += 2) msg.addAttribute((String) attrs[i], attrs[i + 1]);
        send(msg);
        return true;
    }

    /** Items changed after timestamp, at most count; policy 1 asks for the whole list. */
    public boolean requestList(long timestamp, int policy, int count) {
        ToServiceMsg msg = createToServiceMsg(CMD_LIST);
        msg.extraData.putLong("time", timestamp);
        msg.extraData.putInt("policy", policy);
        msg.extraData.putInt("count", count);
        return request(msg);
    }

    public boolean requestContent(String uuid) {
        ToServiceMsg msg = createToServiceMsg(CMD_CONTENT);
        msg.extraData.putString("uuid", uuid);
        return request(msg);
    }

    public boolean requestRemove(String uuid) {
        if (uuid == null || uuid.length() == 0) return false;
        ToServiceMsg msg = createToServiceMsg(CMD_DEL);
        msg.extraData.putString("uuid", uuid);
        return request(msg);
    }

    /** Stores the item on the server (a new one when it has no uuid yet). */
    public boolean requestUpload(FavoriteData data) {
        ToServiceMsg msg = createToServiceMsg(CMD_ADD);
        Bundle b = msg.extraData;
        b.putString("uuid", data.mUuid);
        b.putInt("type", data.mType);
        b.putInt("authorType", data.mAuthorType);
        b.putLong("authorUin", data.mAuthorNumId);
        b.putLong("groupId", data.mAuthorGroupId);
        b.putString("groupName", data.mAuthorGroupName);
        b.putLong("collectTime", data.mCollectTime);
        b.putString("summary", FavoriteCodec.summaryToJson(data.mCollectionSummary));
        b.putString("content", FavoriteCodec.contentToJson(data.mCollectionContent));
        return request(msg, "data", data);
    }

    /** Asks which pictures (by md5) the server holds already. */
    public boolean requestFastUploadPics(long id, List<WeiyunCommonMessage$PicInfo> pics) {
        ToServiceMsg msg = createToServiceMsg(CMD_FAST_UPLOAD);
        String[] md5 = new String[pics.size()], uri = new String[pics.size()];
        for (int i = 0; i < md5.length; i++) {
            md5[i] = pics.get(i).hasMd5 ? FavoriteCodec.hex(pics.get(i).md5.toByteArray()) : "";
            uri[i] = pics.get(i).uri;
        }
        msg.extraData.putStringArray("md5", md5);
        msg.extraData.putStringArray("uri", uri);
        return request(msg, "id", id);
    }

    /** Sends the bytes of pictures whose uri is still a local file; the server's uri replaces it. */
    public boolean requestUploadPics(long id, List<WeiyunCommonMessage$PicInfo> pics) {
        ToServiceMsg msg = createToServiceMsg(CMD_UPLOAD);
        msg.extraData.putInt("count", pics.size());
        for (int i = 0; i < pics.size(); i++) {
            byte[] bytes = FavoriteFileUtil.readFile(pics.get(i).uri);
            if (bytes == null) return false;
            msg.extraData.putByteArray("pic" + i, bytes);
        }
        return request(msg, "id", id, "pics", pics);
    }

    public boolean requestDownload(FavoriteData fav, long id, String url, String path) {
        ToServiceMsg msg = createToServiceMsg(CMD_GET_PIC);
        msg.extraData.putString("uri", url);
        return request(msg, "data", fav, "path", path);
    }

    /** The item of row i of the list columns. */
    static FavoriteData item(Bundle b, int i) {
        FavoriteData d = new FavoriteData();
        d.mUuid = b.getStringArray("uuid")[i];
        d.mType = b.getIntArray("type")[i];
        d.mAuthorType = b.getIntArray("authorType")[i];
        d.mAuthorNumId = b.getLongArray("authorUin")[i];
        d.mAuthorGroupId = b.getLongArray("groupId")[i];
        d.mAuthorGroupName = b.getStringArray("groupName")[i];
        d.mCollectTime = b.getLongArray("collectTime")[i];
        d.mModifyTime = b.getLongArray("modifyTime")[i];
        d.mCollectionSummary = FavoriteCodec.summaryFromJson(b.getStringArray("summary")[i]);
        return d;
    }

    private void post(int event, Object... args) {
        service.eventHandler.obtainMessage(event, args).sendToTarget();
    }

    public void onReceive(ToServiceMsg req, FromServiceMsg res, Object data) {
        String cmd = res.getServiceCmd();
        boolean ok = res.isSuccess();
        Bundle b = res.extraData;
        if (CMD_LIST.equals(cmd)) {
            List<FavoriteData> items = null;
            if (ok) {
                items = new ArrayList<FavoriteData>();
                String[] uuids = b.getStringArray("uuid");
                for (int i = 0; uuids != null && i < uuids.length; i++) items.add(item(b, i));
            }
            post(FavoriteEventHandler.EVENT_LIST, ok, items, req.extraData.getInt("policy"));
        } else if (CMD_CONTENT.equals(cmd)) {
            post(FavoriteEventHandler.EVENT_CONTENT, ok, req.extraData.getString("uuid"), ok ? FavoriteCodec.contentFromJson(b.getString("content")) : null);
        } else if (CMD_DEL.equals(cmd)) {
            post(FavoriteEventHandler.EVENT_REMOVED, ok, req.extraData.getString("uuid"));
        } else if (CMD_ADD.equals(cmd)) {
            FavoriteData d = (FavoriteData) req.getAttribute("data");
            if (ok) {
                d = d.copy();
                d.mUuid = b.getString("uuid");
                d.mCollectTime = b.getLong("collectTime");
                d.mModifyTime = b.getLong("modifyTime");
            }
            post(FavoriteEventHandler.EVENT_UPLOADED, ok, d);
        } else if (CMD_FAST_UPLOAD.equals(cmd)) {
            List<WeiyunCommonMessage$FastUploadPicResult> results = null;
            if (ok) {
                results = new ArrayList<WeiyunCommonMessage$FastUploadPicResult>();
                int[] codes = b.getIntArray("retCode");
                String[] uris = b.getStringArray("uri"), md5 = b.getStringArray("md5");
                for (int i = 0; i < codes.length; i++) {
                    WeiyunCommonMessage$FastUploadPicResult r = new WeiyunCommonMessage$FastUploadPicResult();
                    r.retCode = codes[i];
                    r.picInfo = new WeiyunCommonMessage$PicInfo().setField(1, uris[i]).setField(11, md5[i]).setField(9, codes[i] == 0 ? 1 : 0);
                    if (codes[i] == 0) r.picInfo.setField(2, ByteStringMicro.copyFrom(FavoriteCodec.unhex(md5[i])));
                    results.add(r);
                }
            }
            post(FavoriteEventHandler.EVENT_FAST_UPLOADED, ok, req.getAttribute("id"), results);
        } else if (CMD_UPLOAD.equals(cmd)) {
            List<WeiyunCommonMessage$PicInfo> pics = (List<WeiyunCommonMessage$PicInfo>) req.getAttribute("pics");
            String[] uris = ok ? b.getStringArray("uri") : null;
            for (int i = 0; uris != null && i < uris.length; i++) pics.get(i).setField(1, uris[i]);
            post(FavoriteEventHandler.EVENT_PICS_UPLOADED, ok, req.getAttribute("id"));
        } else if (CMD_GET_PIC.equals(cmd)) {
            // the server names where the picture is; it comes over HTTP (DownloadFileTask, which resumes after a break)
            final String url = ok ? b.getString("url") : null;
            final String path = (String) req.getAttribute("path");
            final Object fav = req.getAttribute("data");
            final String uri = req.extraData.getString("uri");
            new Thread(new Runnable() {
                public void run() {
                    boolean saved = url != null && new DownloadFileTask(url, path).run();
                    post(FavoriteEventHandler.EVENT_DOWNLOADED, saved ? 0 : -1, fav, saved ? new File(path).length() : 0L, uri, path);
                }
            }).start();
        }
    }
}
