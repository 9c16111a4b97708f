package com.tencent.qqlite.app;

/** The voice (PTT) recorder or player: while it is busy, new messages neither vibrate nor ring. */
public interface CheckPttListener {
	boolean isBusy();
}
