package com.syteria.publish.business.task;

import android.os.Handler;

import com.syteria.common.business.service.QZoneWriteOperationService;
import com.syteria.common.business.service.QZoneWriteOperationService$LikeParams;
import com.syteria.common.business.task.QZoneTask;
import com.syteria.common.protocol.request.QZoneLikeRequest;

/** Likes or unlikes a feed, in its turn in the publish queue. */
public class QZoneLikeFeedTask extends QZoneTask {
    public final QZoneWriteOperationService$LikeParams params;

    public QZoneLikeFeedTask(Handler listener, QZoneWriteOperationService$LikeParams params, int taskType) {
        super(null, listener, QZoneWriteOperationService.getInstance(), taskType);
        this.params = params;
    }

    @Override
    public void run() {
        request = new QZoneLikeRequest(params.feedData.getUser().uin, params.ugcKey, params.likeType);
        super.run();
    }
}
