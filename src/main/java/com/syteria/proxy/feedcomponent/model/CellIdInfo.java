package com.syteria.proxy.feedcomponent.model;

/** The ids of a feed at the server: the feed (cellId), and its part (subId, subCellId; empty for a whole post). */
public class CellIdInfo {
    public String cellId = "", subId = "", subCellId = "";
}
