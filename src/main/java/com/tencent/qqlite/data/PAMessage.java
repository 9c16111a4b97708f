package com.tencent.qqlite.data;

import java.io.Serializable;
import java.util.ArrayList;

/** A message of a public account: one or more article items. */
public class PAMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    public int type;
    public long sendTime;
    public ArrayList<Item> items;

    /** One article of the message. */
    public static class Item implements Serializable {
        private static final long serialVersionUID = 1L;

        public String title;
        public String cover;
        public String url;
        public String actionUrl;
        public long time;
        public ArrayList<String> digestList;
    }
}
