package com.tencent.qqlite.troopinfo;

import java.util.ArrayList;

/** One class of the troop catalog (res/xml/group_catalog.xml): its id, its name and its sub-classes. */
public class GroupCatalogBean {
    public final String id;
    private final String name;
    public final GroupCatalogBean parent;
    public final ArrayList<GroupCatalogBean> children = new ArrayList<GroupCatalogBean>();

    public GroupCatalogBean(String id, String name, GroupCatalogBean parent) {
        this.id = id;
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }
}
