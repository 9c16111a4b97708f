package com.tencent.qqlite.app;

/** The command and body of a message that MessageHandler sends routed as TRANSMSG. */
public class TransMsgContext {
	public int cmd;
	public byte[] data;

	public TransMsgContext(MessageHandler handler) {
	}
}
