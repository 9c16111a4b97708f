package com.tencent.qqlite.transfile;

/** The URL schemes of the chat pictures that the downloaders serve (URLDrawableHelper builds them). */
public interface ProtocolDownloaderConstants {
	String PROTOCOL_CHAT_THUMB = "chatthumb";
	String PROTOCOL_CHAT_IMAGE = "chatimg";
}
