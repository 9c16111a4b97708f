package com.tencent.qqlite.data;

import com.tencent.qqlite.persistence.Entity;
import com.tencent.qqlite.persistence.unique;

/** A plug-in entry that the server lists, keyed by its package name. */
public class ResourcePluginInfo extends Entity {
    @unique
    public String strPkgName;
    public String strResName;
    public String strResDesc;
    public String strResURL;
    public String strGotoUrl;
    public int sResSubType;
    /** 1 when the user may switch the plug-in on and off. */
    public byte cCanChangeState;
    /** 1 when it is switched on. */
    public byte cLocalState;
    /** 1 once the user has seen it. */
    public int isNew;

    public Plug toPlug() {
        Plug plug = new Plug();
        plug.id = strPkgName;
        plug.name = strResName;
        plug.desc = strResDesc;
        plug.iconUrl = strResURL;
        plug.type = sResSubType;
        plug.state = cLocalState;
        plug.canChangeState = cCanChangeState == 1;
        plug.readed = isNew == 1;
        return plug;
    }
}
