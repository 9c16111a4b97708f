package com.tencent.mobileqq.structmsg;

/** A picture shared as a card: the picture's path and the card's summary. */
public class StructMsgForImageShare {
	public String path;
	public String summary;
}
