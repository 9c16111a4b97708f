package com.syteria.proxy.feedcomponent.model;

import java.util.ArrayList;

/** The comments of a feed (Comment), oldest first. */
public class CellCommentInfo {
    public ArrayList comments = new ArrayList();
}
