package com.syteria.common.activities.base.post.presenter;

import android.text.TextUtils;

import com.syteria.common.activities.base.post.QZonePostLocationFragment;
import com.tencent.mobileqq.app.soso.SosoInterface;

/** Finds where the watch is for a location post: a named place shows on the screen, anything else offers to locate again. */
public class QZonePostLocationPresenter {
    private final QZonePostLocationFragment view;

    public QZonePostLocationPresenter(QZonePostLocationFragment view) {
        this.view = view;
    }

    public void startLocate() {
        SosoInterface.startLocation(new SosoInterface.OnLocationListener(1, true, true, 60000L, false, false, "QZonePostLocation") {
            @Override
            public void onLocationFinish(int errCode, SosoInterface.SosoLbsInfo info) {
                if (errCode == SosoInterface.ERR_NONE && info != null
                        && (!TextUtils.isEmpty(info.location.address) || !info.location.poiList.isEmpty())) {
                    view.showLocation(info);
                } else {
                    view.showLocationRetry();
                }
            }
        });
    }
}
