package com.syteria.proxy.feedcomponent.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A comment on a feed, with its replies (NS_MOBILE_FEEDS.Reply). A fake one was written on this
 * watch and is shown before the server has it: it has no commentId yet, only its clientKey.
 */
public class Comment {
    public User user;
    public String content = "";
    public String commentId = "";
    public long time;
    public boolean isFake;
    public String clientKey = "";
    /** Its position in the feed's comments. */
    public int index;
    public List replies = new ArrayList();
}
