package com.tencent.qqlite.data;

import java.util.ArrayList;

/** The profile tags of one type, with the title and description of that type. */
public class TagArrayByType {
    public String title;
    public String desc;
    public ArrayList mTags;

    public TagArrayByType(String title, String desc, ArrayList tags) {
        this.title = title;
        this.desc = desc;
        this.mTags = tags;
    }
}
