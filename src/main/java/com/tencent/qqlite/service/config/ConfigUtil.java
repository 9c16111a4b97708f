package com.tencent.qqlite.service.config;

import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qqlite.app.QQAppInterface;

import java.util.ArrayList;

/** Requests of the configuration service that no handler of its own makes. */
public class ConfigUtil {
    public static final String CMD_GET_RESOURCE = "ResourceConfig.GetResourceReq";

    /** Asks for the share info (name, icon) of the apps in reqInfos (GetResourceReqInfo, resource type 4). */
    public static void getShareAppIDInfo(QQAppInterface app, String uin, ArrayList reqInfos) {
        ToServiceMsg msg = new ToServiceMsg("mobileqq.service", uin, CMD_GET_RESOURCE);
        msg.extraData.putSerializable("reqInfos", reqInfos);
        app.sendToService(msg);
    }

    /** Asks for the share info of one app, by its package name (the handler skips one asked for lately). */
    public static void getShareAppIDInfo(QQAppInterface app, String uin, String pkgName) {
        ArrayList list = new ArrayList();
        list.add(pkgName);
        app.getMessageHandler().requestShareAppIdInfo(list);
    }
}
