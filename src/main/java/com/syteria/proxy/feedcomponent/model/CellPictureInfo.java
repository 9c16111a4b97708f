package com.syteria.proxy.feedcomponent.model;

import java.util.ArrayList;

/** The pictures of a feed (PictureItem) and how many it has in all. */
public class CellPictureInfo {
    public ArrayList pictures = new ArrayList();
    public int totalCount;
}
