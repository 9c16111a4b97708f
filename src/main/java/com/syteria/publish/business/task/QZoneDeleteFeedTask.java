package com.syteria.publish.business.task;

import android.os.Handler;

import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.common.business.task.QZoneTask;
import com.syteria.publish.business.protocol.QZoneDeleteUgcRequest;

import java.util.HashMap;
import java.util.Map;

/** Deletes the own feed of key uniKey, in its turn in the publish queue. */
public class QZoneDeleteFeedTask extends QZoneTask {
    public final int appId, type;
    public final long appIdSub;
    public final String iconUrl, tid;
    /** What the server wants back with the delete. */
    public Map extraParams;

    public QZoneDeleteFeedTask(Handler listener, int appId, long appIdSub, String iconUrl, String tid, int type, Map extData, int taskType) {
        super(null, listener, QZoneWriteOperationService.getInstance(), taskType);
        this.appId = appId;
        this.appIdSub = appIdSub;
        this.iconUrl = iconUrl;
        this.tid = tid;
        this.type = type;
        this.extraParams = extData == null ? new HashMap() : extData;
    }

    @Override
    public void run() {
        request = new QZoneDeleteUgcRequest(uniKey);
        super.run();
    }
}
